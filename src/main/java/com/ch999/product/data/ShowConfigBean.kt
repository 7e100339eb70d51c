package com.ch999.product.data

/** A display switch of the detail screen. */
class ShowConfigBean(var key: String? = null, var show: Boolean = false)
