/*
 * A ReplacementSpan that draws its characters on a rounded label, filled from startColor on the
 * left to endColor on the right. getSize reserves the text width plus padding on both sides plus a
 * trailing gap, while draw paints only the text plus padding, so the gap stays empty before the
 * next text. The label runs from the font's ascent to its descent around the baseline.
 */
package com.ch999.jiujibase.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

import com.ch999.commonUI.UiHelper;

/** A tag before a product name: its text on a rounded label shaded from one colour to another. */
public class GradientTagSpan extends ReplacementSpan {
    private final int startColor;
    private final int endColor;
    private final int textColor;
    private final int padding;
    private final int radius;
    private final int gap;

    public GradientTagSpan(Context context, int startColor, int endColor, int textColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.textColor = textColor;
        // Padding, radius and gap are converted from dp to pixels once here (4, 3 and 4 dp).
        padding = UiHelper.dip2px(context, 4);
        radius = UiHelper.dip2px(context, 3);
        gap = UiHelper.dip2px(context, 4);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) paint.measureText(text, start, end) + padding * 2 + gap;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float width = paint.measureText(text, start, end) + padding * 2;
        Paint.FontMetrics fm = paint.getFontMetrics();
        RectF rect = new RectF(x, y + fm.ascent, x + width, y + fm.descent);
        Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
        bg.setShader(new LinearGradient(rect.left, 0, rect.right, 0, startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(rect, radius, radius, bg);
        // The paint is shared with the rest of the line, so its colour is restored after the tag
        // text is drawn.
        int color = paint.getColor();
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + padding, y, paint);
        paint.setColor(color);
    }
}
