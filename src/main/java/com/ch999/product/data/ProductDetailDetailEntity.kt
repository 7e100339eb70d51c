package com.ch999.product.data

/** The product's picture-and-text detail. */
class ProductDetailDetailEntity(var content: String? = null)
