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

    /** Receives a stored copy of the answer, before the network's; no copy is stored here. */
    public void onCache(Object result, int id) {
    }
}
