package com.ch999.order.model.bean

/** An order as its detail page and the order centre show it: state, buttons, staff, and the merged payment it belongs to. */
data class NewOrderData(
    var orderExtraData: ButtonsBean.OrderExtraData? = null,
    var status: String? = null,
    var statusText: String? = null,
    var buttons: List<ButtonsBean> = emptyList(),
    var unionInfo: UnionInfoBean? = null,
    var subCh999UserList: List<OrderData.SubCh999UserListBean> = emptyList()
) {
    data class UnionInfoBean(var unionPayId: String? = null, var unionPayType: String? = null)

    /** The number the invoice service knows an order's business by. */
    fun getNumberOrderType(business: String?): Int = when (business) {
        "mine" -> 1
        "secondhand" -> 2
        "repairReservation" -> 3
        "recover" -> 4
        else -> 0
    }
}
