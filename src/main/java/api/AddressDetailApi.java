package api;

import android.content.Context;

import com.ch999.jiujibase.data.AddressBean;
import com.ch999.jiujibase.util.ResultCallback;
import com.scorpio.baselib.http.HttpRequest;

import java.util.List;

import config.EnvUtils;

/** Reads addresses, and the order data of the confirm-order and pay-result screens. */
public class AddressDetailApi {
    private final Context context;

    public AddressDetailApi(Context context) {
        this.context = context;
    }

    public void load(Context context, ResultCallback<List<AddressBean>> callback) {
        new HttpRequest().get().url(EnvUtils.getBaseUrl() + "/api/address/list").tag(context).build().execute(callback);
    }

    public void getAddressDetail(Context context, String id, ResultCallback<AddressBean> callback) {
        new HttpRequest().get().url(EnvUtils.getBaseUrl() + "/api/address/detail").param("id", id)
                .tag(context).build().execute(callback);
    }
}
