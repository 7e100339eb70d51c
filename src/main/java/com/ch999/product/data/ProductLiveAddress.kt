package com.ch999.product.data

/** Where the product's live stream is shown. */
class ProductLiveAddress(var productAddress: String? = null)
