/*
 * Adds views as overlay windows through the application's WindowManager and keeps each one under a
 * tag in a static map. show first removes any view under the same tag, then adds the new one at
 * the bottom right, sized to its content and not taking focus. destroy removes both the window and
 * the map entry, while isShowing only checks the map.
 */
package com.ch999.jiujibase.util.floatUtil;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

/** Views floating over every app, each under a name. */
public class FloatWindowManager {
    private static final Map<String, View> VIEWS = new HashMap<>();

    public static void show(String tag, View view) {
        destroy(tag);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.BOTTOM;
        windowManager(view.getContext()).addView(view, params);
        VIEWS.put(tag, view);
    }

    public static boolean isShowing(String tag) {
        return VIEWS.containsKey(tag);
    }

    public static void destroy(String tag) {
        View view = VIEWS.remove(tag);
        if (view != null) windowManager(view.getContext()).removeView(view);
    }

    private static WindowManager windowManager(Context context) {
        // Both addView and removeView go through the WindowManager of the application context, not
        // the view's own context.
        return (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
