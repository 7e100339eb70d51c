package com.ch999.jiujibase.util;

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
}
