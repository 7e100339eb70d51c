package com.ch999.jiujibase.view;

import android.graphics.drawable.GradientDrawable;

/** A background of one colour or a gradient, with its own radius at each corner. */
public class GradientBackgroundDrawable extends GradientDrawable {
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
