package com.ch999.product.data

/** A mark drawn over the main image. */
class MainImageMarkBO(var text: String? = null)
