package com.ch999.product.data

/** One page of search results: the products, whether more pages follow, and the adverts. */
class ProducListSearchEntity {
    var product: ProductBean? = null
    var advertises: List<SearchAdvertiseBean>? = null

    class ProductBean {
        var list: List<PorductListEntity>? = null
        var hasMore = false

        /** A product row; rows are equal when they show the same product, so an advertised copy replaces it. */
        data class PorductListEntity(
            var ppid: String? = null,
            var name: String? = null,
            var price: String? = null,
            var imagePath: String? = null
        ) {
            var searchAdvertiseBean: SearchAdvertiseBean? = null
        }
    }

    class ScreeningBean {
        class ValueBean(var name: String? = null)
    }
}
