package com.ch999.jiujibase.util;

import config.PrefsUtils;

/** Full mode (the default) or the limited mode that shows only the recommend feed. */
public class ModeUtils {
    public static boolean isFullMode() {
        return !PrefsUtils.getBoolean("limited_mode", false);
    }
}
