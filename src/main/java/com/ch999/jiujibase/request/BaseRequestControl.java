package com.ch999.jiujibase.request;

import android.content.Context;

import com.ch999.jiujibase.data.AddressBean;
import com.ch999.jiujibase.util.ResultCallback;
import com.scorpio.baselib.http.HttpRequest;

import java.util.List;

import config.EnvUtils;

/** Requests shared by several screens. */
public class BaseRequestControl {
    /** The user's receiving addresses. */
    public void load(Context context, ResultCallback<List<AddressBean>> callback) {
        new HttpRequest().get().url(EnvUtils.getBaseUrl() + "/api/address/list").tag(context).build().execute(callback);
    }

    /** Adds a product to the cart by its sku id. */
    public void getShippingOptions(Context context, int skuId, int count, ResultCallback<String> callback) {
        new HttpRequest().post().url(EnvUtils.getBaseUrl() + "/api/cart/add").param("ppid", skuId).param("count", count)
                .tag(context).build().execute(callback);
    }
}
