package com.ch999.product.data

/** The staff view of a product's cost price. */
class ProDetailCostPrice(var costPrice: String? = null)
