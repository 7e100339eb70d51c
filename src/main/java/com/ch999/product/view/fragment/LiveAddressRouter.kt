/*
 * When invoked, routes to the productAddress URL of the given ProductLiveAddress, using the
 * fragment's host context.
 */
package com.ch999.product.view.fragment

import com.ch999.product.data.ProductLiveAddress
import com.scorpio.mylib.Routers.Router

class LiveAddressRouter(val liveAddress: ProductLiveAddress, val fragment: ProductDetailFragment) : Function0<Unit>{
    override fun invoke() {
        Router.RouterBuilder()
            .url(liveAddress.productAddress)
            .context(fragment.hostContext).go()
    }
}
