package com.ch999.jiujibase.data

/** A model (SKU) of a product. */
class ProductSkusBean(var ppid: String? = null, var name: String? = null, var stock: Int = 0)
