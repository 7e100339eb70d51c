package com.scorpio.baselib.http;

/** Cancels the requests a screen started (they are tagged with the screen). */
public class HttpRequestManager {
    public void cancelRequests(Object tag) {
        if (tag != null) new HttpClient().cancelTag(tag);
    }
}
