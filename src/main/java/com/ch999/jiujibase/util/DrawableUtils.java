/*
 * Builds GradientDrawable backgrounds with a corner radius in pixels: one shaded across the given
 * colours in the given direction, one filled with a single colour. Each call returns a new
 * drawable.
 */
package com.ch999.jiujibase.util;

import android.graphics.drawable.GradientDrawable;

public class DrawableUtils {
    public static GradientDrawable createGradientDrawable(int radius, GradientDrawable.Orientation orientation, int[] colors) {
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static GradientDrawable createRoundedDrawable(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
