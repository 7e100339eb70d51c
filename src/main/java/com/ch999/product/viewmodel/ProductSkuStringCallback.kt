/*
 * Reports a coupon-code exchange into resultExchangeCouponCode. A failure is wrapped with the
 * exception message, and a success is wrapped with the response's extra fields plus the
 * promotionId and type that the caller supplied.
 */
package com.ch999.product.viewmodel

import android.content.Context

import com.ch999.jiujibase.data.BaseObserverData
import com.ch999.jiujibase.util.ResultCallback
import com.scorpio.baselib.http.callback.HttpCallback

import okhttp3.Call

class ProductSkuStringCallback(
    context: Context,
    private val viewModel: ProductDetailFragmentViewModel,
    private val promotionId: String,
    private val type: Int,
    callback: HttpCallback?
) :
    ResultCallback<String?>(context, callback) {
    /**
     * The failure data holds only the exception message. Observers cannot tell from this value
     * alone which promotionId or type the request was for.
     */
    override fun onError(call: Call, e: Exception, id: Int) {
        viewModel.resultExchangeCouponCode.value = BaseObserverData.obtainFailData(e.message)
    }

    override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
        // promotionId and type come from the constructor, not the response, so they echo what the
        // caller requested.
        viewModel.resultExchangeCouponCode.value =
            BaseObserverData.obtainSuccData(extra, extraMsg, promotionId, type)
    }
}
