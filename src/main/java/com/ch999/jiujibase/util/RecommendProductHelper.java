package com.ch999.jiujibase.util;

import android.content.Context;

import com.ch999.commonUI.CommonUiUtils;
import com.ch999.jiujibase.model.RecommendProductBean;
import com.scorpio.baselib.http.HttpRequest;
import com.scorpio.baselib.http.callback.HttpCallback;

import config.EnvUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import okhttp3.Call;

/** Puts a recommended product into the cart and tells the page once it is there. */
public class RecommendProductHelper {
    private final Context context;
    private final Function0<Unit> onAdded;

    public RecommendProductHelper(Context context, Function0<Unit> onAdded) {
        this.context = context;
        this.onAdded = onAdded;
    }

    public void addToCart(RecommendProductBean.ListBean item) {
        new HttpRequest().post().url(EnvUtils.getBaseUrl() + "/web/api/cart/add/v1").param("ppid", item.getPpid())
                .param("count", 1).tag(context).build().execute(new ResultCallback<String>(context, new HttpCallback()) {
                    @Override
                    public void onSucc(Object data, String extra, String msg, int code) {
                        CommonUiUtils.showToast(context, "已加入购物车");
                        onAdded.invoke();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CommonUiUtils.showToast(context, e.getMessage());
                    }
                });
    }
}
