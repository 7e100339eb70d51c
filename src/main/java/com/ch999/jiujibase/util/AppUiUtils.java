/*
 * Builds the location dialogs and a view set-up that screens share. Both dialogs route their
 * buttons into one listener: the positive button reports 0 and the negative 1, whatever value the
 * dialog itself passed. locationDialogShowing is a static flag the screens set and read
 * themselves; nothing here changes it when a dialog opens or closes.
 */
package com.ch999.jiujibase.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/** Dialogs and view set-up shared by screens; the dialogs answer 0 for their first button, 1 else. */
public class AppUiUtils {
    private static boolean locationDialogShowing;

    public static boolean isLocationDialogShowing() {
        return locationDialogShowing;
    }

    public static void setLocationDialogShowing(boolean showing) {
        locationDialogShowing = showing;
    }

    /**
     * Not cancelable, so the user must pick a button to leave it.
     */
    public static void showLocationPermissionDialog(Context context, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context).setTitle("定位权限").setMessage("开启定位，为您推荐附近门店和本地商品")
                .setPositiveButton("重新获取", (d, w) -> listener.onClick(d, 0))
                .setNegativeButton("手动选择", (d, w) -> listener.onClick(d, 1))
                .setCancelable(false).show();
    }

    /**
     * The dialog is returned so the caller can dismiss it later; cancelable decides whether back
     * or an outside tap closes it.
     */
    public static Dialog showLocationServiceDialog(Context context, boolean cancelable, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle("定位服务未开启").setMessage("开启定位服务，为您推荐附近门店")
                .setPositiveButton("前往设置", (d, w) -> listener.onClick(d, 0))
                .setNegativeButton("手动选择", (d, w) -> listener.onClick(d, 1))
                .setCancelable(cancelable).create();
        dialog.show();
        return dialog;
    }

    /** Pages of a ViewPager2 do not glow at their ends. */
    public static void setupViewPager(ViewPager2 viewPager) {
        // The ViewPager2's first child is its inner RecyclerView, which draws the edge glow;
        // before that child exists, nothing changes.
        View child = viewPager.getChildAt(0);
        if (child != null) {
            child.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }
}
