/*
 * Draws its background with one GradientDrawable that every setter changes, so colour, gradient,
 * stroke and radius all combine on the same shape. The text is centred.
 */
package com.ch999.jiujibase.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/** A text button with rounded corners, filled with one colour or a gradient, and a stroke. */
public class RoundButton extends AppCompatTextView {
    private final GradientDrawable shape = new GradientDrawable();

    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // GradientDrawable limits the radius to half the shorter side, so 100 dp (300 px at
        // density 3) gives fully round ends on any button under 200 dp tall.
        shape.setCornerRadius(100 * getResources().getDisplayMetrics().density);
        // A colour background from the layout attributes is carried into the shape before the
        // shape replaces it.
        if (getBackground() instanceof ColorDrawable) {
            shape.setColor(((ColorDrawable) getBackground()).getColor());
        }
        setBackground(shape);
    }

    @Override
    public void setBackgroundColor(int color) {
        shape.setColor(color);
        setBackground(shape);
    }

    public void setStrokeColors(int color) {
        // The stroke is one dp in whole pixels and never under 1: density 1.5 gives 1 px, density
        // 3 gives 3 px.
        shape.setStroke(Math.max(1, (int) getResources().getDisplayMetrics().density), color);
    }

    public void setGradient(int[] colors) {
        shape.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        shape.setColors(colors);
    }

    public RoundButton(Context context) {
        this(context, null);
    }

    public void setRadius(int radius) {
        shape.setCornerRadius(radius);
    }
}
