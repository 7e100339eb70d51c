package com.ch999.jiujibase.util;

import android.os.SystemClock;
import android.view.View;

/** Lets a click through only when the last one let through is at least half a second old. */
public class ClickHelper {
    private static final long INTERVAL = 500;
    private static long lastClick = -INTERVAL;

    public static boolean isClickAllowed() {
        long now = SystemClock.uptimeMillis();
        if (now - lastClick < INTERVAL) return false;
        lastClick = now;
        return true;
    }

    public static void setOnClick(View view, View.OnClickListener listener) {
        if (view == null) return;
        view.setOnClickListener(v -> {
            if (isClickAllowed()) listener.onClick(v);
        });
    }
}
