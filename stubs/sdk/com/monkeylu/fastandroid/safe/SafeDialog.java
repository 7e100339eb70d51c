/*
 * Stand-in for the fastandroid library's safe dialog call (the library is not served): it shows a
 * dialog only while its window's activity is alive.
 */
package com.monkeylu.fastandroid.safe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

public class SafeDialog {
    public static void show(Dialog dialog) {
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        dialog.show();
    }
}
