/*
 * Stand-in for fastandroid's SafeDialogUtils (the library is not served): shows and dismisses a
 * dialog only while its activity is alive.
 */
package com.monkeylu.fastandroid.safe.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

public class SafeDialogUtils {
    public static final SafeDialogUtils INSTANCE = new SafeDialogUtils();

    public static void show(Dialog dialog) {
        if (dialog != null && !dialog.isShowing() && alive(dialog.getContext())) dialog.show();
    }

    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing() && alive(dialog.getContext())) dialog.dismiss();
    }

    private static boolean alive(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        return !(context instanceof Activity) || !((Activity) context).isFinishing() && !((Activity) context).isDestroyed();
    }
}
