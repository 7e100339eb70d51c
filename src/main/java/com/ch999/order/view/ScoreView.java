/*
 * Draws a 270-degree gauge: a grey track, a red arc over the part given by percent, the label
 * large in the centre, and a caption for kind near the bottom. Label, percent and kind are fixed
 * in the constructor and have no setters, so a new value needs a new view.
 */
package com.ch999.order.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/** A gauge of a staff member's ranking: the rank in the middle, the arc filled to the percent beaten. */
public class ScoreView extends View {
    /**
     * Index 0 is empty, so kind must be 0 to 3, with 1 to 3 giving the store, region and national
     * captions.
     */
    private static final String[] KINDS = {"", "门店排名", "区域排名", "全国排名"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String label;
    private final float percent;
    private final int kind;

    public ScoreView(Context context, String label, float percent, int kind) {
        super(context);
        this.label = label;
        this.percent = percent;
        this.kind = kind;
        // The minimum height is 90 dp turned into pixels; at density 2 it is 180 px.
        setMinimumHeight(Math.round(90 * getResources().getDisplayMetrics().density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The gauge is a square as wide as the smaller side less 16 px. For example, a 300×200
        // view gives size 184, and the box runs from x 58 to 242 and from y 8 to 192.
        float size = Math.min(getWidth(), getHeight()) - 16f;
        RectF box = new RectF((getWidth() - size) / 2, 8, (getWidth() + size) / 2, 8 + size);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        paint.setColor(Color.LTGRAY);
        // Angles run clockwise from three o'clock, so starting at 135 and sweeping 270 leaves the
        // open gap at the bottom.
        canvas.drawArc(box, 135, 270, false, paint);
        paint.setColor(Color.rgb(0xF2, 0x1C, 0x1C));
        // percent is clamped to 0–100 before it is scaled; a percent of 40 sweeps 108 degrees, and
        // 150 sweeps the full 270.
        canvas.drawArc(box, 135, 270 * Math.max(0, Math.min(100, percent)) / 100f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size / 5);
        canvas.drawText(label, box.centerX(), box.centerY(), paint);
        paint.setTextSize(size / 9);
        // The caption sits one ninth of the size above the box bottom, inside the gap the arc
        // leaves.
        canvas.drawText(KINDS[kind], box.centerX(), box.bottom - size / 9, paint);
    }
}
