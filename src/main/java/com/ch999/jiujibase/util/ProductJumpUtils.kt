/*
 * Opens the product detail route through Router. The bundle carries the product's ppid under
 * "ppid" and, under "fromCart", whether the call came from the cart.
 */
package com.ch999.jiujibase.util

import android.content.Context
import android.os.Bundle
import com.scorpio.mylib.Routers.Router
import config.RoutePaths

/** Opens a product's detail screen. */
object ProductJumpUtils {
    @JvmStatic
    fun openProductDetail(context: Context, ppid: String?, fromCart: Boolean) {
        val bundle = Bundle()
        bundle.putString("ppid", ppid)
        bundle.putBoolean("fromCart", fromCart)
        Router.RouterBuilder().url(RoutePaths.PRODUCT_DETAIL).bundle(bundle).context(context).go()
    }
}
