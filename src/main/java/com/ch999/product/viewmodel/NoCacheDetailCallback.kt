/*
 * Publishes the outcome of the uncached-detail request to detailNoCacheEntity, wrapping either the
 * DetailNoCacheEntity or the error message in BaseObserverData. One observer therefore sees both
 * cases.
 */
package com.ch999.product.viewmodel

import android.content.Context

import com.ch999.jiujibase.data.BaseObserverData
import com.ch999.jiujibase.util.ResultCallback
import com.scorpio.baselib.http.callback.HttpCallback
import com.ch999.product.data.DetailNoCacheEntity

import okhttp3.Call

/**
 * Publishes the uncached detail (price, stock, delivery) into detailNoCacheEntity.
 */
class NoCacheDetailCallback(
    context: Context?,
    private val viewModel: ProductDetailFragmentViewModel,
    callback: HttpCallback?
) : ResultCallback<DetailNoCacheEntity>(context, callback) {
    override fun onError(call: Call, e: Exception, id: Int) {
        // Failure still sets the value, so observers learn that the request ended even when no
        // data came.
        viewModel.detailNoCacheEntity.value = BaseObserverData.obtainFailData(e.message)
    }

    override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
        // The untyped response from ResultCallback is cast before it is wrapped as success data.
        viewModel.detailNoCacheEntity.value = BaseObserverData.obtainSuccData(response as DetailNoCacheEntity)
    }
}
