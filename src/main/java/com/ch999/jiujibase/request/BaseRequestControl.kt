package com.ch999.jiujibase.request

import android.content.Context
import com.scorpio.baselib.http.HttpRequest
import com.scorpio.baselib.http.callback.ResponseCallback
import config.EnvUtils

/** Requests shared by several screens. */
class BaseRequestControl {
    /** The areas (provinces with their cities); level 1 asks for provinces and cities. */
    fun loadProductCoupons(context: Context, level: Int, callback: ResponseCallback<*>) {
        HttpRequest().get().url(EnvUtils.getBaseUrl() + "/areas/api/list")
            .param("level", level).tag(context).build().execute(callback)
    }

    /** The coupons of a promotion. */
    fun queryCouponList(context: Context, id: Int, callback: ResponseCallback<*>) {
        HttpRequest().get().url(EnvUtils.getBaseUrl() + "/coupons/api/list")
            .param("id", id).tag(context).build().execute(callback)
    }

    /** Exchanges a coupon code for the coupon it stands for. */
    fun exchangeCoupon(context: Context, ruleCode: String?, callback: ResponseCallback<*>) {
        HttpRequest().post().url(EnvUtils.getBaseUrl() + "/coupons/api/exchange")
            .param("ruleCode", ruleCode).tag(context).build().execute(callback)
    }
}
