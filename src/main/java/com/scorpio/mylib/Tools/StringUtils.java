/*
 * Stateless static checks on text, the app's own package, permissions, the active network and one
 * stored flag; each takes what it needs as an argument and asks the system afresh on every call.
 */
package com.scorpio.mylib.Tools;

import android.net.NetworkInfo;
import android.net.ConnectivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class StringUtils {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package yields "" instead of an exception; getVersionCode below returns 0
            // in the same case.
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobileNumber(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    /** A phone number: a mobile number, or a landline with or without its area code (0871-12345678, 12345678). */
    public static boolean isPhoneNumber(String s) {
        // && binds tighter than ||, so a null s fails both parts. Examples: 13812345678 passes as
        // mobile, 0871-12345678 as area code plus eight digits, and 1234567 as a bare seven-digit
        // number; 123456 fails.
        return isMobileNumber(s) || s != null && s.matches("(0\\d{2,3}-?)?\\d{7,8}");
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        // An empty array returns true; the first permission not granted ends the check with false.
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No connectivity service, no active network, a network not connected, or any non-Wi-Fi
        // type all give false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether maps are shown; the setting "mapEnabled" turns them off. */
    public static boolean isMapEnabled(Context context) {
        // This is the same "app" preferences file PrefsUtils uses, so
        // PrefsUtils.putBoolean("mapEnabled", false) turns maps off; a missing key means true.
        return context.getSharedPreferences("app", Context.MODE_PRIVATE).getBoolean("mapEnabled", true);
    }
}
