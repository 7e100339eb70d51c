package com.ch999.product.data

/** The staff view of the nearby stores. */
class ProDetailStaffModeBean(var stores: List<ProDetailStockStore>? = null)
