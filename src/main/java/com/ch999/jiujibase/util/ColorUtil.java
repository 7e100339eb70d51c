package com.ch999.jiujibase.util;

import android.view.View;
import android.widget.ImageView;
import android.graphics.Color;
import android.content.Context;
import android.content.res.Configuration;

public class ColorUtil {
    public static boolean isDarkMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Lightens an icon in dark mode so it stays visible on the dark background. */
    public static void tintImageView(ImageView imageView) {
        if (isDarkMode(imageView.getContext())) imageView.setColorFilter(Color.WHITE);
    }

    /** Dims a picture in dark mode so it does not glare. */
    public static void setDarkModeAlpha(View view) {
        view.setAlpha(isDarkMode(view.getContext()) ? 0.7f : 1f);
    }

    /** The colour of a chosen item's text. */
    public static int getHighlightColor(Context context) {
        return isDarkMode(context) ? Color.WHITE : Color.parseColor("#333333");
    }

    /** The colour of divider lines. */
    public static int getDividerColor(Context context) {
        return isDarkMode(context) ? Color.parseColor("#333333") : Color.parseColor("#EEEEEE");
    }

    /** Keeps the system's forced dark mode off the view (Android 10 and later), which sets its own colours. */
    public static void setForceDarkAllowedCompat(View view) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) view.setForceDarkAllowed(false);
    }

    /** The app's theme colour (the brand red), as the screens tint their chosen tabs. */
    public static int getDefaultThemeColor() {
        return Color.parseColor("#F21C1C");
    }

    public static int getThemeColor(Context context) {
        return getDefaultThemeColor();
    }

    public static void tintImage(ImageView imageView, int color) {
        imageView.setColorFilter(color);
    }

    /** Sets only the background's alpha (0..1), leaving the view's content opaque. */
    public static void setBackgroundAlpha(View view, float alpha) {
        if (view.getBackground() != null) view.getBackground().mutate().setAlpha((int) (alpha * 255));
    }
}
