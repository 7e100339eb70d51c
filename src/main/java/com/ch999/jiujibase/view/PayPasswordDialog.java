/*
 * Wraps a system alert dialog around one numeric password field. create must run before show,
 * because show clears the field and opens the dialog that create builds. The listener may be set
 * at any time, since the buttons read it only when pressed.
 */
package com.ch999.jiujibase.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

/** Asks for the pay password before coins or balance are spent; also offers the forgotten-password page. */
public class PayPasswordDialog {
    private final Context context;
    private AlertDialog dialog;
    private EditText input;
    private OnPayPasswordListener listener;

    public interface OnPayPasswordListener {
        void onForgetPassword();

        void onPasswordInput(String password);
    }

    public PayPasswordDialog(Context context) {
        this.context = context;
    }

    public void create() {
        input = new EditText(context);
        // Digits only, shown masked as a password.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        dialog = new AlertDialog.Builder(context).setTitle("请输入支付密码").setView(input)
                .setPositiveButton("确定", (d, which) -> {
                    // The field is read when the button is pressed, so the listener gets whatever
                    // was typed last.
                    if (listener != null) listener.onPasswordInput(input.getText().toString());
                })
                .setNeutralButton("忘记密码", (d, which) -> {
                    if (listener != null) listener.onForgetPassword();
                })
                .setNegativeButton("取消", null).create();
    }

    public void setOnPayPasswordListener(OnPayPasswordListener listener) {
        this.listener = listener;
    }

    /** Shows the dialog with an empty field. */
    public void show() {
        // Clearing here keeps a reopened dialog from showing the previous entry.
        input.setText("");
        dialog.show();
    }
}
