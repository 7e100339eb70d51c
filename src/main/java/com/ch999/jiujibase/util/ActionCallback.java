/*
 * Adapts ResponseCallback so subclasses get the data typed as T: onResponse casts it and forwards
 * everything to onSucc, and the constructor supplies a fresh HttpCallback.
 */
package com.ch999.jiujibase.util;

import android.content.Context;

import com.scorpio.baselib.http.callback.HttpCallback;
import com.scorpio.baselib.http.callback.ResponseCallback;

/** A callback that receives the response data as its own type. */
public abstract class ActionCallback<T> extends ResponseCallback<T> {
    public ActionCallback(Context context) {
        super(context, new HttpCallback());
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onResponse(Object data, String extra, String msg, int code) {
        // The cast is unchecked; a wrong type fails only where the subclass uses it.
        onSucc((T) data, extra, msg, code);
    }

    public abstract void onSucc(T data, String extra, String msg, int code);
}
