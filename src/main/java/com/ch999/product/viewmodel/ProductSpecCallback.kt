/*
 * Publishes product specification data into specEntity. The response, cast to ProductSpecEntity,
 * becomes success data, and an error's message becomes failure data.
 */
package com.ch999.product.viewmodel

import android.content.Context

import com.ch999.jiujibase.data.BaseObserverData
import com.ch999.jiujibase.util.ResultCallback
import com.ch999.product.data.ProductSpecEntity
import com.scorpio.baselib.http.callback.HttpCallback

import okhttp3.Call

class ProductSpecCallback(
    context: Context,
    private val viewModel: ProductDetailFragmentViewModel,
    callback: HttpCallback?
) :
    ResultCallback<ProductSpecEntity>(context, callback) {
    override fun onError(call: Call, e: Exception, id: Int) {
        viewModel.specEntity.value = BaseObserverData.obtainFailData(e.message)
    }

    override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
        // The cast relies on the base class delivering an object of the declared generic type. The
        // object is wrapped unchanged.
        viewModel.specEntity.value = BaseObserverData.obtainSuccData(response as ProductSpecEntity)
    }
}
