package com.scorpio.baselib.http;

import android.content.Context;

/** Cancels the requests a screen made (tagged with its context). */
public class HttpHelper {
    public void cancelAll(Context context) {
        new HttpClient().cancelTag(context);
    }
}
