package com.scorpio.baselib.http;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/** The one OkHttp client every request goes through; requests are grouped by their tag. */
public class HttpClient {
    private static final OkHttpClient OK_HTTP_CLIENT = new OkHttpClient();

    public static OkHttpClient getOkHttpClient() {
        return OK_HTTP_CLIENT;
    }

    public void cancelTag(Object tag) {
        for (Call call : OK_HTTP_CLIENT.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : OK_HTTP_CLIENT.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
