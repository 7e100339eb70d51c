package com.ch999.jiujibase.data

/** A package offered with a product: its id and, per model, the ppid that buys the package. */
class ProductNewPackageBean(var idCompact: Int = 0, var ppids: Map<String, String>? = null) {
    /** The ppid that buys this package with the model sku, else the sku itself. */
    fun getSelectedPpid(sku: String?): String? = ppids?.get(sku) ?: sku

    class GoodsBean(
        var picUrl: String? = null,
        var name: String? = null,
        var reducedPrice: String? = null,
        var originalPrice: String? = null,
        var ppid: String? = null
    )
}
