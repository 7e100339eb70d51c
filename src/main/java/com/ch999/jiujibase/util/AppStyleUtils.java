package com.ch999.jiujibase.util;

import androidx.lifecycle.MutableLiveData;

import config.PrefsUtils;

/** The app's look: the classic style (the default) or the new one, and whether it is locating. */
public class AppStyleUtils {
    public static final MutableLiveData<Boolean> locating = new MutableLiveData<>(false);

    public static boolean isClassicStyle() {
        return PrefsUtils.getBoolean("classic_style", true);
    }
}
