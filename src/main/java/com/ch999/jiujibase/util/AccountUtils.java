package com.ch999.jiujibase.util;

import android.graphics.Color;

/** Small helpers around the account screens: colours and numbers read from the server. */
public class AccountUtils {
    /** The colour with its alpha scaled by the factor (0-1). */
    public static int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
