/*
 * Draws five square cells side by side, each filled with red in proportion to how much of the
 * score falls on it. setStar clamps the score and asks for a redraw.
 */
package com.ch999.order.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Five stars filled up to the score (0-5, halves drawn as part of a star). */
public class StarBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float star;

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStar(float star) {
        // The score is clamped to 0–5, so 7 becomes 5 and -1 becomes 0.
        this.star = Math.max(0, Math.min(5, star));
        invalidate();
    }

    public float getStar() {
        return star;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A cell's side equals the view height, and cells sit 1.2 sides apart, so all five need
        // 5.8 times the height in width.
        float size = getHeight();
        for (int i = 0; i < 5; i++) {
            paint.setColor(Color.LTGRAY);
            canvas.drawRect(i * size * 1.2f, 0, i * size * 1.2f + size, size, paint);
            // This cell's filled fraction is the score minus the cell index, clamped to 0–1; a
            // score of 3.5 fills cells 0–2, half of cell 3 and none of cell 4.
            float fill = Math.max(0, Math.min(1, star - i));
            paint.setColor(Color.rgb(0xF2, 0x1C, 0x1C));
            if (fill > 0) canvas.drawRect(i * size * 1.2f, 0, i * size * 1.2f + size * fill, size, paint);
        }
    }
}
