package com.ch999.cart.model

/** The services a cart line's product can be given, with a note on its accessories. */
class ProductServiceEntity(
    var service: List<CartProductSpecData.JiujiServiceBean>? = null,
    var accessoryText: String? = null
)
