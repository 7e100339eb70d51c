package com.ch999.home.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** The advert image over the top of a home tab's list. */
public class HomeTopImageView extends AppCompatImageView {
    public HomeTopImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
