/*
 * A ReplacementSpan that draws its characters, in its own text size, inside a rounded box. The box
 * is filled with a left-to-right gradient and outlined in the stroke colour, and the text is drawn
 * on top. Sizes are converted to pixels once in the constructor. Colours come from the setters and
 * stay 0 (transparent) until those are called. getSize and draw both measure with a copy of the
 * line's paint at textSize, so the reserved width matches the drawn box plus margins.
 */
package com.ch999.jiujibase.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

/** A span drawing its text as a tag: a rounded box with a gradient fill and a stroke. */
public class TagDrawable extends ReplacementSpan {
    private final float textSize;
    private final float radius;
    private final float paddingH;
    private final float paddingV;
    private final int textColor;
    private final float marginLeft;
    private final float marginRight;
    private int startColor;
    private int endColor;
    private int strokeColor;

    /** Sizes in sp (text) and dp (the rest). */
    public TagDrawable(Context context, float textSizeSp, float radiusDp, float paddingHDp, float paddingVDp,
                       int textColor, float marginLeftDp, float marginRightDp) {
        this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, context.getResources().getDisplayMetrics());
        this.radius = dp(context, radiusDp);
        this.paddingH = dp(context, paddingHDp);
        this.paddingV = dp(context, paddingVDp);
        this.textColor = textColor;
        this.marginLeft = dp(context, marginLeftDp);
        this.marginRight = dp(context, marginRightDp);
    }

    private static float dp(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public void setGradientColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Copying keeps the shared paint's text size unchanged for the rest of the line.
        Paint p = new Paint(paint);
        p.setTextSize(textSize);
        // Example: margins of 2 and 4 px, padding of 6 px and text 30 px wide give 2 + 12 + 30 + 4
        // = 48.
        return Math.round(marginLeft + paddingH * 2 + p.measureText(text, start, end) + marginRight);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint p = new Paint(paint);
        p.setTextSize(textSize);
        Paint.FontMetrics metrics = p.getFontMetrics();
        float width = paddingH * 2 + p.measureText(text, start, end);
        float height = metrics.descent - metrics.ascent + paddingV * 2;
        // The box is centred between the line's top and bottom. Example: top 0, bottom 40 and box
        // height 30 give a boxTop of 5.
        float boxTop = (top + bottom - height) / 2;
        RectF box = new RectF(x + marginLeft, boxTop, x + marginLeft + width, boxTop + height);
        p.setShader(new LinearGradient(box.left, 0, box.right, 0, startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(box, radius, radius, p);
        p.setShader(null);
        // The outline is drawn after the fill with the shader cleared, so it lies over the
        // gradient's edge in one plain colour.
        p.setStyle(Paint.Style.STROKE);
        p.setColor(strokeColor);
        canvas.drawRoundRect(box, radius, radius, p);
        p.setStyle(Paint.Style.FILL);
        p.setColor(textColor);
        // The baseline is the box top plus vertical padding minus the (negative) ascent, which
        // puts the top of the text right at the inner padding.
        canvas.drawText(text, start, end, box.left + paddingH, box.top + paddingV - metrics.ascent, p);
    }
}
