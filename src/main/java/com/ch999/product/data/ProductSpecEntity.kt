package com.ch999.product.data

/** The product's specification rows. */
class ProductSpecEntity(var specs: List<SpecBean>? = null) {
    class SpecBean(var name: String? = null, var value: String? = null)
}
