package com.ch999.jiujibase.view;

import android.graphics.drawable.GradientDrawable;

/** A background fading through the colours in one direction, with rounded corners. */
public class GradientBackgroundDrawable extends GradientDrawable {
    public void setGradient(int radius, Orientation orientation, int[] colors) {
        setCornerRadius(radius);
        setOrientation(orientation);
        setColors(colors);
    }
}
