package com.ch999.jiujibase.request

import android.content.Context
import com.scorpio.baselib.http.HttpRequest
import com.scorpio.baselib.http.callback.ResponseCallback
import config.EnvUtils

/** The coupon requests. */
class CouponRequest {
    /** Exchanges the coupon configuration confId for a member coupon; from names the screen. */
    fun exchangeMemberCoupon(context: Context, confId: String?, from: String, callback: ResponseCallback<*>) {
        HttpRequest().post().url(EnvUtils.getBaseUrl() + "/coupons/api/receive")
            .param("confId", confId).param("from", from).tag(context).build().execute(callback)
    }

    /** The user's coupons, the coupons to receive and those to exchange for points. */
    fun requestMyCoupons(context: Context, callback: ResponseCallback<*>) {
        HttpRequest().get().url(EnvUtils.getBaseUrl() + "/coupons/api/my").tag(context).build().execute(callback)
    }

    /** Cancels the points exchange ruleCode: the coupon goes and its points come back. */
    fun cancelExchangeCoupon(context: Context, ruleCode: String?, callback: ResponseCallback<*>) {
        HttpRequest().post().url(EnvUtils.getBaseUrl() + "/coupons/api/cancelExchange")
            .param("ruleCode", ruleCode).tag(context).build().execute(callback)
    }

    /** The coupons of an order being confirmed, with the ones in use. */
    fun requestCoupons(
        context: Context, type: String?, id: String?, selectedCode: String?, newCode: String?, delivery: String?,
        storeId: String?, addressId: String?, useMemberInterest: Boolean, selectTradeInTheOld: Int,
        selectMaxPriceCoupon: Int, callback: ResponseCallback<*>
    ) {
        HttpRequest().get().url(EnvUtils.getBaseUrl() + "/api/order/coupons").param("type", type).param("id", id)
            .param("selectedCode", selectedCode).param("newCode", newCode).param("delivery", delivery)
            .param("storeId", storeId).param("addressId", addressId).param("useMemberInterest", useMemberInterest)
            .param("selectTradeInTheOld", selectTradeInTheOld).param("selectMaxPriceCoupon", selectMaxPriceCoupon)
            .tag(context).build().execute(callback)
    }

    /** The coupons of an order made already; newCode is a code to add, addFlag whether to add it. */
    fun requestOrderCoupons(
        context: Context, orderId: String?, newCode: String?, selectCode: String?, addFlag: Boolean,
        callback: ResponseCallback<*>
    ) {
        HttpRequest().get().url(EnvUtils.getBaseUrl() + "/web/api/order/coupons/v1").param("orderId", orderId)
            .param("newCode", newCode).param("selectCode", selectCode).param("addFlag", addFlag)
            .tag(context).build().execute(callback)
    }
}
