/*
 * A view that draws one dashed line through its centre along its longer side, as thick as its
 * shorter side. Colour and dash pattern come from setBgColor and setDash, and each redraws the
 * view. Until setDash is called, the line is solid.
 */
package com.ch999.jiujibase.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A dashed line along the longer side of the view. */
public class DividerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setBgColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setDash(float width, float gap) {
        paint.setPathEffect(new DashPathEffect(new float[]{width, gap}, 0));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A square view counts as horizontal. Example: a view 100 by 2 px draws a 2 px thick line
        // across it at y = 1.
        boolean vertical = getHeight() > getWidth();
        paint.setStrokeWidth(vertical ? getWidth() : getHeight());
        if (vertical) {
            canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), paint);
        } else {
            canvas.drawLine(0, getHeight() / 2f, getWidth(), getHeight() / 2f, paint);
        }
    }
}
