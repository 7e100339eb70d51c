package com.ch999.order.model.bean

/** How an order is delivered: the courier company, waybill number and the courier's phone. */
data class DeliveryDetailData(var company: String? = null, var waybillNo: String? = null, var courierPhone: String? = null)
