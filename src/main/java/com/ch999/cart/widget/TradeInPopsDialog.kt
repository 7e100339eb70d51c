package com.ch999.cart.widget

import android.app.AlertDialog
import android.content.Context
import com.ch999.cart.model.CartConfirmOrderEntity.TradeInTheOldPops

/**
 * The trade-in choice the order preview offers (its items, e.g. reduce now or not): a tap hands the
 * item to [onResult] with true; closing without one hands the first item with false.
 */
class TradeInPopsDialog(
    private val context: Context,
    private val onResult: (TradeInTheOldPops.ItemBean, Boolean) -> Unit
) {
    /** Shows the choice when the preview has one; false when there is nothing to choose. */
    fun showIfNeeded(pops: TradeInTheOldPops?): Boolean {
        val items = pops?.items
        if (items.isNullOrEmpty()) return false
        var chosen = false
        AlertDialog.Builder(context)
            .setTitle("换新补贴")
            .setItems(items.map { it.text }.toTypedArray()) { _, which ->
                chosen = true
                onResult(items[which], true)
            }
            .setOnDismissListener { if (!chosen) onResult(items[0], false) }
            .show()
        return true
    }
}
