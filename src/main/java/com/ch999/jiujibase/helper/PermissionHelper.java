package com.ch999.jiujibase.helper;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;
import androidx.fragment.app.Fragment;

import java.util.HashSet;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/**
 * Asks for the location: with permission and location on, the callback hears (true, _, GRANTED) at
 * once; otherwise a tip offers the settings page (NOT_ENABLE_OK / NOT_GRANTED_OK, the answer then
 * comes through handleActivityResult) or is refused (DENIED, and not offered again on that page).
 */
public class PermissionHelper {
    public enum PermissionState { GRANTED, NOT_ENABLE_OK, NOT_GRANTED_OK, DENIED }

    public static final int REQUEST_LOCATION_SETTINGS = 0x10C;
    private static final Set<String> refused = new HashSet<>();

    private static boolean isGranted(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean isEnabled(Context context) {
        return LocationManagerCompat.isLocationEnabled((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
    }

    public static void requestLocationPermission(Fragment fragment, String tag, boolean showTip,
                                                 Function3<Boolean, Boolean, PermissionState, Unit> callback) {
        Context context = fragment.requireContext();
        if (isGranted(context) && isEnabled(context)) {
            callback.invoke(true, true, PermissionState.GRANTED);
            return;
        }
        if (!showTip || refused.contains(tag)) {
            callback.invoke(false, false, PermissionState.DENIED);
            return;
        }
        boolean enabled = isEnabled(context);
        PermissionState state = enabled ? PermissionState.NOT_GRANTED_OK : PermissionState.NOT_ENABLE_OK;
        Intent intent = enabled ? new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()))
                : new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        new AlertDialog.Builder(context)
                .setMessage(enabled ? "请允许使用定位权限，以便查看订单配送位置" : "请打开定位服务，以便查看订单配送位置")
                .setPositiveButton("去设置", (d, which) -> {
                    fragment.startActivityForResult(intent, REQUEST_LOCATION_SETTINGS);
                    callback.invoke(false, false, state);
                })
                .setNegativeButton("取消", (d, which) -> {
                    refused.add(tag);
                    callback.invoke(false, false, PermissionState.DENIED);
                })
                .setCancelable(false)
                .show();
    }

    /** Back from the settings page: granted, or ask again when only the permission is missing, or denied. */
    public static void handleActivityResult(Context context, int requestCode, Function0<Unit> retry, Function0<Unit> granted,
                                            Function0<Unit> denied) {
        if (requestCode != REQUEST_LOCATION_SETTINGS) return;
        if (isGranted(context) && isEnabled(context)) {
            granted.invoke();
        } else if (isEnabled(context)) {
            retry.invoke();
        } else {
            denied.invoke();
        }
    }
}
