package com.ch999.home.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/** The home pull-to-refresh header, whose release text tells whether the second floor follows. */
public class CustomClassicHeader extends ClassicsHeader {
    public CustomClassicHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextRelease(String text) {
        mTextRelease = text;
    }
}
