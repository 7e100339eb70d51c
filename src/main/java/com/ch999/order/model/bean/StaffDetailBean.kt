package com.ch999.order.model.bean

/** The staff of an order (by order code and type) with the comment already given to each. */
data class StaffDetailBean(
    var code: String? = null,
    var type: String? = null,
    var staffs: MutableList<StaffInfo> = mutableListOf(),
    var comments: MutableList<Above5StarCommitBean> = mutableListOf()
)
