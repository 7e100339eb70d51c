package com.ch999.product.data

/** One page of search results: the products, whether more pages follow, the adverts and the keyword's recommended rows. */
class ProductListSearchEntity {
    var product: ProductBean? = null
    var advertises: List<SearchAdvertiseBean>? = null
    var recommends: List<ScreeningBean>? = null

    class ProductBean {
        var list: List<ProductListEntity>? = null
        var hasMore = false

        /** A product row; rows are equal when they show the same product, so an advertised copy replaces it. */
        data class ProductListEntity(
            var ppid: String? = null,
            var name: String? = null,
            var price: String? = null,
            var imagePath: String? = null
        ) {
            var searchAdvertiseBean: SearchAdvertiseBean? = null
        }
    }

    /** A recommended row: its title, the product position it stands at, and the values it offers to search. */
    class ScreeningBean(var name: String? = null, var position: Int = 0, var values: List<ValueBean>? = null) {
        class ValueBean(var name: String? = null)
    }
}
