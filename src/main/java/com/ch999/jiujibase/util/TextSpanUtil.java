package com.ch999.jiujibase.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.ch999.commonUI.UiHelper;

/** Small text helpers: coloured parts, a price with a small currency sign, sized icons. */
public class TextSpanUtil {

    /** The text with the characters start..end in the colour. */
    public static SpannableString colorSpan(String text, int color, int start, int end) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** The price with its first character (the currency sign) in the given size (dp). */
    public static SpannableString smallSymbolPrice(String price, int symbolSize) {
        SpannableString span = new SpannableString(price);
        if (price.length() > 0) {
            span.setSpan(new AbsoluteSizeSpan(symbolSize, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** The drawable, sized to a square of the given dp, ready for a TextView's compound drawables. */
    public static Drawable getBoundsDrawable(Context context, int resId, int size) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        int px = UiHelper.dip2px(context, size);
        drawable.setBounds(0, 0, px, px);
        return drawable;
    }
}
