/* Stand-in for the swipe-back library (not served): it keeps each screen's swipe setting. */
package com.jude.swipbackhelper;

import android.app.Activity;

import java.util.WeakHashMap;

public class SwipeBackHelper {
    private static final WeakHashMap<Activity, SwipeBackPage> PAGES = new WeakHashMap<>();

    public static void onCreate(Activity activity) {
        // Pages here only store a flag; library pages drive the swipe.
        PAGES.put(activity, new SwipeBackPage());
    }

    public static SwipeBackPage getCurrentPage(Activity activity) {
        SwipeBackPage page = PAGES.get(activity);
        if (page == null) throw new RuntimeException("You Should call SwipeBackHelper.onCreate(activity) first");
        return page;
    }

    public static void onDestroy(Activity activity) {
        PAGES.remove(activity);
    }
}
