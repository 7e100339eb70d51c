package com.ch999.product.data

/** The product's detail that is never cached: price, stock, delivery and deposit steps. */
class DetailNoCacheEntity(
    var price: String? = null,
    var stockText: String? = null,
    var distribution: List<DistributionBean>? = null,
    var cityStock: CityStockBean? = null,
    var shopStock: ShopStockBean? = null
) {
    class DistributionBean(var name: String? = null)

    class ShopStockBean(var shopList: List<ShopListBean>? = null) {
        class ShopListBean(var id: String? = null, var name: String? = null, var stock: Int = 0)
    }

    class CityStockBean(var depositBar: DepositBar? = null) {
        class DepositBar(var barItems: List<BarItem>? = null) {
            class BarItem(var isSelected: Boolean = false, var text: String? = null, var info: String? = null)
        }
    }
}
