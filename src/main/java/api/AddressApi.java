package api;

import android.content.Context;

import com.ch999.cart.model.AddressParseBean;
import com.ch999.jiujibase.data.AddressBean;
import com.ch999.jiujibase.util.ResultCallback;
import com.scorpio.baselib.http.HttpRequest;

import java.util.List;

import config.EnvUtils;

/** Changes to the user's receiving addresses. */
public class AddressApi {
    /** Splits a pasted text into receiver, phone and address. */
    public void parseAddress(Context context, String text, ResultCallback<AddressParseBean> callback) {
        new HttpRequest().post().url(EnvUtils.getBaseUrl() + "/api/address/parse").param("text", text)
                .tag(context).build().execute(callback);
    }

    public void deleteAddress(Context context, int id, ResultCallback<?> callback) {
        new HttpRequest().post().url(EnvUtils.getBaseUrl() + "/api/address/delete").param("id", id)
                .tag(context).build().execute(callback);
    }

    /** Flips the default flag of the address; the answer is its new state. */
    public void setDefault(Context context, int id, boolean isDefault, ResultCallback<Boolean> callback) {
        new HttpRequest().post().url(EnvUtils.getBaseUrl() + "/api/address/setDefault").param("id", id)
                .param("isDefault", isDefault).tag(context).build().execute(callback);
    }

    /** Adds or updates an address; the answer is the whole list, the saved one marked isNowEdit. */
    public void save(Context context, boolean isAdd, String name, String mobile, String tel, String address,
                     String roomNum, boolean isDefault, int addressId, int cityId, String lat, String lng,
                     int sourceType, ResultCallback<List<AddressBean>> callback) {
        new HttpRequest().post().url(EnvUtils.getBaseUrl() + "/api/address/save").param("isAdd", isAdd)
                .param("name", name).param("mobile", mobile).param("tel", tel).param("address", address)
                .param("roomNum", roomNum).param("isDefault", isDefault).param("id", addressId)
                .param("cityId", cityId).param("lat", lat).param("lng", lng).param("sourceType", sourceType)
                .tag(context).build().execute(callback);
    }
}
