package com.ch999.order.model.bean

/** A staff member who served an order, as listed for the customer to pick and rate. */
data class StaffInfo(
    var staffId: Int = 0,
    var staffName: String? = null,
    var jobName: String? = null,
    var staffHeadImg: String? = null,
    var score: Float = 0f,
    var areaName: String? = null
)
