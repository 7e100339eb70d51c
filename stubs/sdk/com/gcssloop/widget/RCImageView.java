/*
 * Stand-in for the rounded-corner image view of the rclayout library (not served here): a plain
 * ImageView, drawn without clipped corners.
 */
package com.gcssloop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RCImageView extends ImageView {
    public RCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
