package com.ch999.order.model.bean

/** Whether cancelling an order needs a warning first (type 1), and the warning's texts. */
data class CancelOrderCheckBean(
    var type: Int = 0,
    var title: String? = null,
    var message: String? = null,
    var confirmText: String? = null,
    var cancelText: String? = null
)
