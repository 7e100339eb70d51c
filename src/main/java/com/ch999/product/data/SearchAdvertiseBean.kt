package com.ch999.product.data

/**
 * An advert of the search list: a picture (types 1 and 2) or an advertised product ([sku]), shown
 * at the 1-based [location] of the list.
 */
class SearchAdvertiseBean {
    var isAdvPro = false
    var isEmptyImg = false
    var sku: ProductListSearchEntity.ProductBean.ProductListEntity? = null
    var location = 0
    var type = 0
    var imagePath: String? = null
}
