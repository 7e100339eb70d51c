/*
 * Publishes the result of a request for one SKU and count into resultSendCouponCode. A failure
 * carries the exception message. A success is built from the response's extra fields plus the sku
 * and count given at construction.
 */
package com.ch999.product.viewmodel

import android.content.Context

import com.ch999.jiujibase.data.BaseObserverData
import com.ch999.jiujibase.util.ResultCallback
import com.scorpio.baselib.http.callback.HttpCallback

import okhttp3.Call

class ProductSkuCallback(
    context: Context,
    private val viewModel: ProductDetailFragmentViewModel,
    private val sku: String,
    private val count: Int,
    callback: HttpCallback?
) :
    ResultCallback<String?>(context, callback) {
    override fun onError(call: Call, e: Exception, id: Int) {
        viewModel.resultSendCouponCode.value = BaseObserverData.obtainFailData(e.message)
    }

    /**
     * The response body is not used. Only extra, extraMsg and the constructor values reach
     * observers.
     */
    override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
        viewModel.resultSendCouponCode.value =
            BaseObserverData.obtainSuccData(extra, extraMsg, sku, count)
    }
}
