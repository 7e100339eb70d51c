/*
 * Data classes for the buttons the server puts on an order. Each ButtonsBean has its text, an
 * action and an optional url. ActionParamsBean carries whatever that action needs, such as ids,
 * share texts or a dialog. OrderExtraData describes the order the buttons act on, including its
 * list of cancel reasons.
 */
package com.ch999.order.model.bean

import com.ch999.jiujibase.model.DialogBean

/** A button the server puts on an order, with what pressing it does (action) and its params. */
data class ButtonsBean(
    var text: String = "",
    var action: String? = null,
    var url: String? = null,
    var isInvoiceApply: Boolean = false,
    var actionParams: ActionParamsBean? = null
) {
    /**
     * Every field but isDialogFlag is nullable, so an action reads only the params it uses and
     * finds null for the rest.
     */
    data class ActionParamsBean(
        var orderId: String? = null,
        var type: String? = null,
        var commentType: String? = null,
        var code: String? = null,
        var basketId: String? = null,
        var repairType: String? = null,
        var imei: String? = null,
        var title: String? = null,
        var desc: String? = null,
        var path: String? = null,
        var link: String? = null,
        var imgUrl: String? = null,
        var label: String? = null,
        var subLabel: String? = null,
        var setupParams: String? = null,
        var isDialogFlag: Boolean = false,
        var dialog: DialogBean? = null
    )

    /** The order a button acts on. */
    data class OrderExtraData(
        var orderId: String = "",
        var business: String? = null,
        var tradeDate: String? = null,
        var deliveryType: Int = 0,
        var isNotShowCancelJoinCart: Boolean = false,
        var isHasUnionOrder: Boolean = false,
        var orderCancerReasons: List<CancelReason>? = null
    )

    data class CancelReason(var label: String = "", var value: String = "")
}
