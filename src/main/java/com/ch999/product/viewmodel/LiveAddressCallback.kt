/*
 * Routes the outcome of a live-address request into the view model's liveInfo as BaseObserverData:
 * success carries the ProductLiveAddress, failure only the exception's message.
 */
package com.ch999.product.viewmodel

import android.content.Context

import com.ch999.jiujibase.data.BaseObserverData
import com.ch999.jiujibase.util.ResultCallback
import com.scorpio.baselib.http.callback.HttpCallback
import com.ch999.product.data.ProductLiveAddress

import okhttp3.Call

/**
 * Publishes the product's live address into liveInfo.
 */
class LiveAddressCallback(
    context: Context?,
    private val viewModel: ProductDetailFragmentViewModel,
    callback: HttpCallback?
) : ResultCallback<ProductLiveAddress>(context, callback) {
    override fun onError(call: Call, e: Exception, id: Int) {
        // Only e.message is passed on, so the failure data carries no exception type or stack.
        viewModel.liveInfo.value = BaseObserverData.obtainFailData(e.message)
    }

    override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
        // ResultCallback delivers the response as Any, so it is cast to ProductLiveAddress here.
        viewModel.liveInfo.value = BaseObserverData.obtainSuccData(response as ProductLiveAddress)
    }
}
