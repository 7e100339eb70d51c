/*
 * Stand-in for the rounded-corner layout of the rclayout library (not served here): a plain
 * RelativeLayout, drawn without clipped corners.
 */
package com.gcssloop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RCRelativeLayout extends RelativeLayout {
    public RCRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
