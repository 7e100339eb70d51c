/*
 * Handles a member coupon exchange. On success it copies the returned code onto the caller's
 * coupon entity, marks the coupon as received and publishes it as a Kotlin Result in
 * memberCouponExchangeResult. On failure it publishes the exception itself.
 */
package com.ch999.product.viewmodel

import android.content.Context

import com.ch999.jiujibase.model.ExchangeMemberCoupon
import com.ch999.jiujibase.util.ResultCallback
import com.ch999.product.data.PromotionCouponBean
import com.scorpio.baselib.http.callback.HttpCallback

import okhttp3.Call

class CouponReceiveCallback(
    context: Context,
    private val viewModel: ProductDetailFragmentViewModel,
    private val coupon: PromotionCouponBean.CouponListEntity,
    callback: HttpCallback?
) :
    ResultCallback<ExchangeMemberCoupon>(context, callback) {
    override fun onError(call: Call, e: Exception, id: Int) {
        viewModel.memberCouponExchangeResult.value = Result.failure(e)
    }

    override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
        // The coupon object passed to the constructor is changed in place, so every holder of that
        // reference sees the new code and the received flag.
        coupon.code = (response as ExchangeMemberCoupon).couponMa
        coupon.setIsUserReceive(true)
        viewModel.memberCouponExchangeResult.value = Result.success(coupon)
    }
}
