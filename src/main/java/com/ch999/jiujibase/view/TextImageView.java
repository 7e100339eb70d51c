package com.ch999.jiujibase.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text with an image beside it (its compound drawable). */
public class TextImageView extends AppCompatTextView {
    public TextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
