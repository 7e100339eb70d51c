package com.scorpio.mylib.utils;

import config.PrefsUtils;

/** Values kept in the app's settings. */
public class PreferenceUtils {
    public static void putLong(String key, long value) {
        PrefsUtils.putLong(key, value);
    }
}
