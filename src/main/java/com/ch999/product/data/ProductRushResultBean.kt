package com.ch999.product.data

/** The record of a rush-buy order. */
class ProductRushResultBean(var recordId: String? = null)
