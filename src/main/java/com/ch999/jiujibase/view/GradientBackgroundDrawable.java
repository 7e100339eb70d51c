package com.ch999.jiujibase.view;

import android.graphics.drawable.GradientDrawable;

/** A background fading through the colours in one direction, with rounded corners. */
public class GradientBackgroundDrawable extends GradientDrawable {
    public void setGradient(int radius, Orientation orientation, int[] colors) {
        setCornerRadius(radius);
        setOrientation(orientation);
        setColors(colors);
    }

    public GradientBackgroundDrawable() {
    }

    public GradientBackgroundDrawable(Orientation orientation, int[] colors) {
        super(orientation, colors);
    }

    /** Radii in px, clockwise from the top left. */
    public void setCornerRadii(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
    }
}
