package com.ch999.cart.view.dialog

import android.content.Context
import com.ch999.cart.model.OrderProductBean
import com.ch999.commonUI.UiHelper

/**
 * The limited products of the order (names and tips), shown before it is submitted. Leaving hands
 * an empty jump URL to [onVerifyResult], which closes the page; the order carries no other link.
 */
class RestrictedPurchaseDialog(
    private val context: Context,
    private val onVerifyResult: (String) -> Unit
) {
    /** Shows the limited products and returns true (submit blocked); false when there are none. */
    fun showIfNeeded(allRestricted: Boolean, products: List<OrderProductBean.ProductBean>?): Boolean {
        if (products.isNullOrEmpty()) return false
        val message = products.joinToString("\n") { it.name + "：" + (it.restrictedPurchaseTip ?: "") }
        if (allRestricted) {
            UiHelper.showAlertDialog(context, "限购提示", message, "返回", false) { _, _ -> onVerifyResult("") }
        } else {
            UiHelper.showConfirmDialog(context, "限购提示", message, "返回修改", "取消", true,
                { _, _ -> onVerifyResult("") }, null)
        }
        return true
    }
}
