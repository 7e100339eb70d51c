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
}
