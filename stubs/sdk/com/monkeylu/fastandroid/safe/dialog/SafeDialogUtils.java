/*
 * Stand-in for the fastandroid library's SafeDialogUtils (the library is not served): shows and
 * dismisses a dialog only while its screen is still alive, so a late answer cannot crash it.
 */
package com.monkeylu.fastandroid.safe.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

public class SafeDialogUtils {
    public static void show(Dialog dialog) {
        if (dialog != null && alive(dialog.getContext()) && !dialog.isShowing()) dialog.show();
    }

    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    private static boolean alive(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return !(context instanceof Activity) || !((Activity) context).isFinishing() && !((Activity) context).isDestroyed();
    }
}
