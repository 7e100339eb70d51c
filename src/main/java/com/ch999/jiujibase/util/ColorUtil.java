package com.ch999.jiujibase.util;

import android.content.Context;
import android.content.res.Configuration;

public class ColorUtil {
    public static boolean isDarkMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }
}
