package com.ch999.jiujibase.util;

import android.net.Uri;
import android.content.Context;
import android.graphics.Color;

import config.PrefsUtils;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.Utils;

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

    /** Whether the signed-in user is on the white list of early features (the info's "whiteList"). */
    public static boolean isWhiteListed() {
        return PrefsUtils.getBoolean("whiteList", false);
    }

    /** The colour the text names (#RRGGBB or #AARRGGBB), or the default when it names none. */
    public static int parseColor(String color, int def) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return def;
        }
    }

    public static int toInt(String s) {
        return parseInt(s);
    }

    /** Remembers a time-stamped record (such as the time of the last refresh). */
    public static void putRecord(String key, String value) {
        PrefsUtils.putString("record_" + key, value);
        PrefsUtils.putLong("record_time_" + key, System.currentTimeMillis());
    }

    /** Whether the record is missing or older than half an hour, so the work it records is due. */
    public static boolean checkRecord(String key) {
        return System.currentTimeMillis() - PrefsUtils.getLong("record_time_" + key, 0L) > 30 * 60 * 1000L;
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

    /** Whether this build is the main shop app (not one of its sister apps); it is. */
    public static boolean isMainApp() {
        return true;
    }

    /** Whether points can be spent here (a setting, on unless turned off). */
    public static boolean isIntegralEnabled(Context context) {
        return PrefsUtils.getBoolean("integralEnabled", true);
    }

    /** The price as a number, 0 when it is not one. */
    public static double priceToDouble(String price) {
        return JiujiTools.parsePrice(price);
    }

    /** The price without trailing zeros. */
    public static String formatPrice(String price) {
        return JiujiTools.formatPrice(price);
    }

    /** Opens the WeChat mini program page that adds the staff member, when WeChat is there. */
    public static void openWechatMiniProgram(Context context, String path, int ch999Id, int job, String orderId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://dl/business/?path=" + Uri.encode(path)
                + "&query=" + Uri.encode("ch999Id=" + ch999Id + "&job=" + job + "&orderId=" + orderId)));
        if (intent.resolveActivity(context.getPackageManager()) != null) context.startActivity(intent);
    }

    /** Whether the price is a range ("100-200"). */
    public static boolean isRangePrice(String price) {
        return price != null && price.contains("-");
    }

    /** A price range with each end without trailing zeros ("100.00-200.50" gives "100-200.5"). */
    public static String formatRangePrice(String price) {
        String[] parts = price.split("-");
        StringBuilder out = new StringBuilder();
        for (String part : parts) {
            if (out.length() > 0) out.append("-");
            out.append(formatPrice(part.trim()));
        }
        return out.toString();
    }

    /** Passes a click on only when the last one on this view is at least a second old (no double submits). */
    public static void setSingleClickListener(android.view.View view, android.view.View.OnClickListener listener) {
        long[] last = {-1000};
        view.setOnClickListener(v -> {
            long now = android.os.SystemClock.elapsedRealtime();
            if (now - last[0] < 1000) return;
            last[0] = now;
            listener.onClick(v);
        });
    }

    /** The colour with its alpha set to the fraction (0..1) given. */
    public static int alphaColor(int color, float alpha) {
        return com.blankj.utilcode.util.ColorUtils.setAlphaComponent(color, alpha);
    }
}
