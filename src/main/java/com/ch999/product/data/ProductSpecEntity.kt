package com.ch999.product.data

import com.ch999.jiujibase.data.ProductSkusBean

/** The product's specification rows; a spec that can be picked carries its options, each the product (ppid) with that option. */
class ProductSpecEntity(var specs: List<SpecBean>? = null) {
    class SpecBean(var name: String? = null, var value: String? = null, var options: List<ProductSkusBean>? = null)
}
