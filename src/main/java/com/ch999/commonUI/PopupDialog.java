package com.ch999.commonUI;

import android.app.Dialog;
import android.view.Window;

/** A custom dialog the screen keeps: its gravity can change, and it knows whether it was closed. */
public class PopupDialog {
    private final Dialog dialog;
    private boolean dismissed;

    public PopupDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void setGravity(int gravity) {
        Window window = dialog.getWindow();
        if (window != null) window.setGravity(gravity);
    }

    public void show() {
        dismissed = false;
        dialog.show();
    }

    public void dismiss() {
        dismissed = true;
        dialog.dismiss();
    }

    public boolean isDismissed() {
        return dismissed;
    }
}
