/*
 * Passes the parsed data, the whole JSON, the message and the status straight to onSucc. The data
 * is still parsed into the type argument a subclass gives, even though onSucc receives it as
 * Object.
 */
package com.scorpio.baselib.http.callback;

/** A callback that receives the response data untyped. */
public abstract class BaseResponseCallback<T> extends ResponseCallback<T> {
    public BaseResponseCallback(HttpCallback httpCallback) {
        // Created without a context, so context stays null in this callback.
        super(null, httpCallback);
    }

    @Override
    protected void onResponse(Object data, String extra, String msg, int code) {
        onSucc(data, extra, msg, code);
    }

    public abstract void onSucc(Object data, String extra, String msg, int code);
}
