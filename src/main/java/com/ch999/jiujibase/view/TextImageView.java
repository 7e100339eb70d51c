package com.ch999.jiujibase.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text with an icon beside it, the icon drawn at a given size. */
public class TextImageView extends AppCompatTextView {
    public TextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableLeft(Drawable drawable, int size) {
        if (drawable != null) drawable.setBounds(0, 0, size, size);
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawable, drawables[1], drawables[2], drawables[3]);
    }

    /** Puts the icon of res at the end of the text, drawn width by height. */
    public void setDrawableRight(int res, int width, int height) {
        Drawable drawable = androidx.core.content.ContextCompat.getDrawable(getContext(), res);
        if (drawable != null) drawable.setBounds(0, 0, width, height);
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], drawable, drawables[3]);
    }
}
