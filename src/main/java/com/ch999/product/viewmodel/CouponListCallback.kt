/*
 * Turns the answer of a coupon-list request into a Kotlin Result on the view model's
 * promotionCouponInfo. On failure, observers get the exception itself rather than only its
 * message.
 */
package com.ch999.product.viewmodel

import android.content.Context

import com.ch999.jiujibase.util.ResultCallback
import com.ch999.product.data.PromotionCouponBean
import com.scorpio.baselib.http.callback.HttpCallback

import okhttp3.Call

/**
 * Publishes the coupon list into promotionCouponInfo.
 */
class CouponListCallback(
    context: Context?,
    private val viewModel: ProductDetailFragmentViewModel,
    private val promotionId: String?,
    private val type: Int,
    callback: HttpCallback?
) : ResultCallback<List<PromotionCouponBean>>(context, callback) {
    override fun onError(call: Call, e: Exception, id: Int) {
        // Result.failure keeps the whole exception, unlike the BaseObserverData callbacks, which
        // pass on only e.message.
        viewModel.promotionCouponInfo.value = Result.failure(e)
    }

    override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
        // The base class hands the response over as Any, and the cast to a list cannot check its
        // element type.
        viewModel.promotionCouponInfo.value = Result.success(response as List<PromotionCouponBean>)
    }
}
