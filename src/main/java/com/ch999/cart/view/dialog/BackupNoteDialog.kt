package com.ch999.cart.view.dialog

import android.app.AlertDialog
import android.content.Context
import android.widget.EditText

/** The order's remark: edits the note it is shown with and hands the text to [onConfirm]. */
class BackupNoteDialog(private val context: Context, private val onConfirm: (String) -> Unit) {
    fun showWithNote(note: String?) {
        val input = EditText(context)
        input.setText(note ?: "")
        AlertDialog.Builder(context)
            .setTitle("订单备注")
            .setView(input)
            .setPositiveButton("确定") { _, _ -> onConfirm(input.text.toString()) }
            .setNegativeButton("取消", null)
            .show()
    }
}
