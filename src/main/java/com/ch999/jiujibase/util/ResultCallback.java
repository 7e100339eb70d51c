package com.ch999.jiujibase.util;

import android.content.Context;

import com.scorpio.baselib.http.callback.BaseResponseCallback;
import com.scorpio.baselib.http.callback.HttpCallback;

/** A callback bound to the screen that made the request. */
public abstract class ResultCallback<T> extends BaseResponseCallback<T> {
    public ResultCallback(Context context, HttpCallback httpCallback) {
        super(httpCallback);
        this.context = context;
    }

    /** Called with data kept from an earlier answer, when the request has one. */
    public void onCache(Object data, int id) {
    }

    /** Called with an answer kept from an earlier request, before the network answers. */
    public void onCache(Object response, String extra, int id) {
    }
}
