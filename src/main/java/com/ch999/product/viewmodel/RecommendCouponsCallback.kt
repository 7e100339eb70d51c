/*
 * Publishes recommended coupons to the same promotionCouponInfo that CouponListCallback fills.
 * Whichever of the two requests answers last decides what observers see.
 */
package com.ch999.product.viewmodel

import android.content.Context

import com.ch999.jiujibase.util.ActionCallback
import com.ch999.product.data.PromotionCouponBean

import okhttp3.Call

/**
 * Delivers the coupons recommended for a promotion to promotionCouponInfo.
 */
class RecommendCouponsCallback(
    context: Context?,
    private val viewModel: ProductDetailFragmentViewModel
) : ActionCallback<List<PromotionCouponBean>>(context) {

    override fun onSucc(response: List<PromotionCouponBean>, extra: String?, extraMsg: String?, id: Int) {
        // ActionCallback passes the typed list directly, so no cast is needed here, unlike the
        // ResultCallback-based callbacks.
        viewModel.promotionCouponInfo.value = Result.success(response)
    }

    override fun onError(call: Call, e: Exception, id: Int) {
        viewModel.promotionCouponInfo.value = Result.failure(e)
    }
}
