package ch999.app.UI;

import android.content.Context;
import android.webkit.CookieManager;

/** Makes the cookies set for the web pages take effect. */
public class WebSessionHelper {
    public static void sync(Context context) {
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().flush();
    }

    public static void refresh() {
        CookieManager.getInstance().flush();
    }
}
