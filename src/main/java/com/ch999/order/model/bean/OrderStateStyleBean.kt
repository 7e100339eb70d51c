package com.ch999.order.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A row of the order state page: 0 the dynamics, 1 the recommendations title, 2 a recommended product. */
class OrderStateStyleBean(override val itemType: Int, val data: Any?) : MultiItemEntity
