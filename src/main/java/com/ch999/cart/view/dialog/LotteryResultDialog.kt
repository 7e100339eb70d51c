package com.ch999.cart.view.dialog

import android.app.AlertDialog
import android.content.Context
import com.ch999.cart.model.LotteryResultBean

/** Tells the prize a draw won; closing it hands the prize name to [onClose]. */
class LotteryResultDialog(private val context: Context, private val onClose: (String?) -> Unit) {
    fun showResult(result: LotteryResultBean) {
        AlertDialog.Builder(context)
            .setTitle("抽奖结果")
            .setMessage("恭喜您获得：${result.name}")
            .setPositiveButton("知道了") { _, _ -> onClose(result.name) }
            .show()
    }
}
