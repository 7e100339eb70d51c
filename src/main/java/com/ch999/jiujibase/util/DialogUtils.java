package com.ch999.jiujibase.util;

import android.app.Dialog;

/** Shows and dismisses dialogs only when that changes something. */
public class DialogUtils {
    public static void show(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) dialog.show();
    }

    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
