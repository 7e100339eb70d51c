package com.ch999.product.data

/** The stock of a product over all stores, in staff mode. */
class ProDetailWholeStock(var total: Int = 0)
