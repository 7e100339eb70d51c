package com.ch999.commonUI;

import android.widget.TextView;
import android.text.method.LinkMovementMethod;
import android.widget.Toast;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

public class CommonUiUtils {
    /** Shows a two-button dialog; a null listener just closes it. */
    public static Dialog showConfirmDialog(Context context, String title, String message, String ok, String cancel,
                                           boolean cancelable, DialogInterface.OnClickListener onOk,
                                           DialogInterface.OnClickListener onCancel) {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(ok, onOk).setNegativeButton(cancel, onCancel).setCancelable(cancelable).create();
        dialog.show();
        return dialog;
    }

    /** A dialog holding the view, at the given size; gravity 0 centres it. The caller shows it. */
    public static Dialog createCustomDialog(Context context, View view, int gravity, int width, int height) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(width, height);
            window.setGravity(gravity == 0 ? Gravity.CENTER : gravity);
        }
        return dialog;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showFailMessage(Context context, String message) {
        showToast(context, message);
    }

    public static void showTipMessage(Context context, String message) {
        showToast(context, message);
    }

    public static void showWarningToast(Context context, String message) {
        showToast(context, message);
    }

    public static void showSuccessToast(Context context, String message) {
        showToast(context, message);
    }

    /** The same two-button dialog as showConfirmDialog. */
    public static Dialog showDialog(Context context, String title, String message, String ok, String cancel,
                                    boolean cancelable, DialogInterface.OnClickListener onOk,
                                    DialogInterface.OnClickListener onCancel) {
        return showConfirmDialog(context, title, message, ok, cancel, cancelable, onOk, onCancel);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** A short message in a small dialog that closes itself after two seconds. */
    public static Dialog showToastDialog(Context context, String message) {
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message).create();
        dialog.show();
        dialog.getWindow().getDecorView().postDelayed(dialog::dismiss, 2000);
        return dialog;
    }

    public static void showErrorToast(Context context, String message) {
        showToast(context, message);
    }

    /** A message with one button; cancelable says whether a tap outside closes it. */
    public static void showMessage(Context context, String message, boolean cancelable) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).setCancelable(cancelable).show();
    }

    /** A message with one button, closed by a tap outside too. */
    public static void showMessage(Context context, String message) {
        showMessage(context, message, true);
    }

    /** A message that may hold links (they answer taps), in the given gravity, with one button. */
    public static Dialog showMessageDialog(Context context, String title, CharSequence message, String ok, int gravity,
                                           boolean cancelable, DialogInterface.OnClickListener onOk) {
        return new AlertDialog.Builder(context).setTitle(title).setView(messageView(context, message, gravity))
                .setPositiveButton(ok, onOk).setCancelable(cancelable).show();
    }

    /** A confirm dialog whose message is styled text in the given gravity; both buttons close it. */
    public static Dialog showConfirmDialog(Context context, String title, CharSequence message, String ok, String cancel,
                                           int gravity, boolean cancelable, boolean closeOnOk,
                                           DialogInterface.OnClickListener onOk, DialogInterface.OnClickListener onCancel) {
        return new AlertDialog.Builder(context).setTitle(title).setView(messageView(context, message, gravity))
                .setPositiveButton(ok, onOk).setNegativeButton(cancel, onCancel).setCancelable(cancelable).show();
    }

    private static TextView messageView(Context context, CharSequence message, int gravity) {
        TextView view = new TextView(context);
        int padding = UiHelper.dip2px(context, 20);
        view.setPadding(padding, padding, padding, 0);
        view.setGravity(gravity);
        view.setText(message);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }
}
