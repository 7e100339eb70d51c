package com.ch999.product.data

/** The stores of a city that hold the product. */
class ShopListData(var list: List<DetailNoCacheEntity.ShopStockBean.ShopListBean>? = null)
