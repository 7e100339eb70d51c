package com.ch999.order.model.bean

/** The praise a customer writes for one staff member after rating the order five stars. */
data class Above5StarCommitBean(
    var code: String? = null,
    var type: String? = null,
    var staffId: Int = 0,
    var content: String? = null,
    var tags: List<String> = emptyList()
)
