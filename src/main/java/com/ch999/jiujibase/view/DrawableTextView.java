/*
 * Reports a finger lifted over the right compound drawable to an optional listener, and passes
 * every other touch to the normal text view handling.
 */
package com.ch999.jiujibase.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view that reports taps on its right drawable. */
public class DrawableTextView extends AppCompatTextView {
    private OnDrawableClickListener listener;

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnDrawableClickListener {
        void onRightClick();
    }

    public void setOnDrawableClickListener(OnDrawableClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        // Only the lift counts, and only from x = width − right padding − drawable width: width
        // 300, padding 12 and a 24 px drawable give x ≥ 264.
        if (listener != null && right != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            listener.onRightClick();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
