/*
 * Single-method callback that delivers a list of nullable service SKU entries.
 */
package com.ch999.cart.widget

import com.ch999.cart.model.CartProductSpecData

interface ServiceListCallback {
    fun onSkuListReady(serviceList: List<CartProductSpecData.JiujiServiceBean.SkuBean?>)
}
