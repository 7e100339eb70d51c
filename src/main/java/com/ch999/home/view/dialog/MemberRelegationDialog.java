/*
 * Wraps one AlertDialog, built in the constructor from the data's content, with a single button
 * that only closes it. setOnDismiss lets the caller run its next step after any dismissal.
 */
package com.ch999.home.view.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.ch999.home.model.bean.MemberRelegationData;

/** Tells the user the member level went down. */
public class MemberRelegationDialog {
    private final AlertDialog dialog;

    public MemberRelegationDialog(Context context, MemberRelegationData data) {
        // A null button listener means a tap just dismisses the dialog, which still fires the
        // dismiss listener.
        dialog = new AlertDialog.Builder(context).setMessage(data.getContent()).setPositiveButton("知道了", null).create();
    }

    public void setOnDismiss(Runnable onDismiss) {
        dialog.setOnDismissListener(d -> onDismiss.run());
    }

    public void show() {
        dialog.show();
    }
}
