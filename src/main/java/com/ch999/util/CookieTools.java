package com.ch999.util;

import android.content.Context;
import android.webkit.CookieManager;

public class CookieTools {
    public static void setCookie(Context context, String domain, String cookie) {
        CookieManager.getInstance().setCookie(domain, cookie);
    }
}
