package com.ch999.jiujibase.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.ch999.commonUI.CommonUiUtils;
import com.ch999.jiujibase.model.DialogBean;

/** Shows the dialogs the server describes. */
public class DialogUtils {
    public static Dialog showDialog(Activity activity, DialogBean dialog, DialogInterface.OnClickListener onConfirm,
                                    DialogInterface.OnClickListener onCancel) {
        return CommonUiUtils.showConfirmDialog(activity, dialog.getTitle(), dialog.getContent(), dialog.getConfirmText(),
                dialog.getCancelText(), true, onConfirm, onCancel);
    }
}
