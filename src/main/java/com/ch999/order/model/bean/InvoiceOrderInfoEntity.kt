package com.ch999.order.model.bean

/** Where an order's invoice is applied for. */
data class InvoiceOrderInfoEntity(var url: String? = null)
