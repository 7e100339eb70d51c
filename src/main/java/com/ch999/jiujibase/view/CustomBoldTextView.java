package com.ch999.jiujibase.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view whose letters are drawn with an outline of the given width, to look bolder. */
public class CustomBoldTextView extends AppCompatTextView {
    public CustomBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPaintStrokeWidth(float width) {
        getPaint().setStyle(width > 0 ? Paint.Style.FILL_AND_STROKE : Paint.Style.FILL);
        getPaint().setStrokeWidth(width);
        invalidate();
    }
}
