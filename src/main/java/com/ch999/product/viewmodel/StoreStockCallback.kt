/*
 * Publishes the models in stock at a store into modelInfo as BaseObserverData. Success carries the
 * list of ProductSkusBean, and failure carries the error message.
 */
package com.ch999.product.viewmodel

import android.content.Context

import com.ch999.jiujibase.data.BaseObserverData
import com.ch999.jiujibase.data.ProductSkusBean
import com.ch999.jiujibase.util.ResultCallback
import com.scorpio.baselib.http.callback.HttpCallback

import okhttp3.Call

/**
 * Publishes the models in stock at the chosen store into modelInfo.
 */
class StoreStockCallback(
    context: Context?,
    private val viewModel: ProductDetailFragmentViewModel,
    callback: HttpCallback?
) : ResultCallback<List<ProductSkusBean>>(context, callback) {
    override fun onError(call: Call, e: Exception, id: Int) {
        // Only the message survives, and it may be null if the exception has none.
        viewModel.modelInfo.value = BaseObserverData.obtainFailData(e.message)
    }

    override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
        // The cast to List<ProductSkusBean> cannot check the element type at run time.
        viewModel.modelInfo.value = BaseObserverData.obtainSuccData(response as List<ProductSkusBean>)
    }
}
