package com.ch999.jiujibase.util;

import android.content.Context;

import com.ch999.commonUI.CommonUiUtils;
import com.scorpio.mylib.ottoBusProvider.BusEvent;
import com.scorpio.mylib.ottoBusProvider.BusProvider;

import config.PrefsUtils;

/** Whether the user agreed to the privacy policy; nothing beyond the home page runs before that. */
public class PrivacyUtils {
    public static boolean isAgreed() {
        return PrefsUtils.getBoolean("privacyAgreed", false);
    }

    /** True when agreed; else asks, and on agreement tells the app (bus 10011) to start up. */
    public static boolean checkAgreed(Context context) {
        if (isAgreed()) return true;
        CommonUiUtils.showConfirmDialog(context, "隐私政策", "请阅读并同意隐私政策后继续使用", "同意", "不同意", false,
                (dialog, which) -> {
                    PrefsUtils.putBoolean("privacyAgreed", true);
                    BusProvider.getInstance().post(new BusEvent(10011));
                }, null);
        return false;
    }
}
