package com.ch999.jiujibase.util;

import android.app.AlertDialog;
import android.content.Context;

import com.ch999.jiujibase.model.DialogBean;
import com.scorpio.mylib.Routers.Router;

public class CommonTools {
    /** How far a list scrolls before its back-to-top button shows: one screen height. */
    public static double getScrollThreshold(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Shows the server's dialog; its button opens the dialog's link. */
    public static void showDialog(Context context, DialogBean bean) {
        new AlertDialog.Builder(context).setTitle(bean.getTitle()).setMessage(bean.getContent())
                .setPositiveButton(bean.getConfirmText(), (d, w) -> new Router.RouterBuilder().url(bean.getConfirmLink()).context(context).go())
                .setNegativeButton(bean.getCancelText(), null)
                .show();
    }
}
