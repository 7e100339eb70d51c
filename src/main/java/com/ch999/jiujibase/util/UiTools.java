package com.ch999.jiujibase.util;

import android.content.Context;
import android.content.DialogInterface;

import com.ch999.commonUI.CommonUiUtils;
import com.ch999.jiujibase.model.DialogBean;

/** Shows the dialogs the server describes. */
public class UiTools {

    /** The server's dialog: its title and content, with its confirm and cancel texts. */
    public static void showDialogBean(Context context, DialogBean dialog, DialogInterface.OnClickListener onConfirm,
                                      DialogInterface.OnClickListener onCancel) {
        CommonUiUtils.showConfirmDialog(context, dialog.getTitle(), dialog.getContent(), dialog.getConfirmText(),
                dialog.getCancelText(), false, onConfirm, onCancel);
    }
}
