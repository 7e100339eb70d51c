package com.ch999.jiujibase.util;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.Utils;
import android.graphics.Color;

import com.ch999.jiujibase.data.BaseInfo;

import config.EnvUtils;

public class AccountUtils {
    /** The number in the text, or 0 when it is none. */
    public static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Whether the app talks to the production backend (not a test or local server). */
    public static boolean isProduction() {
        return EnvUtils.getBaseUrl().equals("https://m.shop.example");
    }

    public static boolean isLogin(Context context) {
        BaseInfo.Info info = BaseInfo.getInstance(context).getInfo();
        return info != null && info.getUserId() != null && !info.getUserId().isEmpty();
    }

    /** Whether someone is signed in; the screens that need an account check this first. */
    public static boolean checkLogin(Context context) {
        return isLogin(context);
    }

    /** Tells the screens listening for the action, with the text as its "data" extra. */
    public static void sendAction(String action, String data) {
        LocalBroadcastManager.getInstance(Utils.getApp()).sendBroadcast(new Intent(action).putExtra("data", data));
    }

    /** The colour with its alpha scaled by the factor (0-1). */
    public static int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public static boolean isLogin() {
        return isLogin(null);
    }

    /** The number in the text, 0 when it holds none. */
    public static double parseDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** An address joined from parts, without the "null" of missing parts and outer blanks. */
    public static String formatAddress(String address) {
        return address == null ? "" : address.replace("null", "").trim();
    }
}
