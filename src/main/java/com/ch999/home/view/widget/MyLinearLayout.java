package com.ch999.home.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The container of the home header carousel, which the floors move with the list. */
public class MyLinearLayout extends LinearLayout {
    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
