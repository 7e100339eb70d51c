package com.ch999.product.data

/** A store's stock of a product, in staff mode. */
class ProDetailStockStore(var ppid: String? = null, var areaId: String? = null, var stock: Int = 0)
