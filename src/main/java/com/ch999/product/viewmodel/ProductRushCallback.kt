/*
 * Reports the outcome of a rush-buy request to the view model through rushBuyRecordId: a record id
 * on success or the exception message on failure. The HttpCallback is passed straight to
 * ResultCallback.
 */
package com.ch999.product.viewmodel

import android.content.Context

import com.ch999.jiujibase.data.BaseObserverData
import com.ch999.jiujibase.util.ResultCallback
import com.ch999.product.data.ProductRushResultBean
import com.scorpio.baselib.http.callback.HttpCallback

import okhttp3.Call

class ProductRushCallback(
    context: Context?,
    private val viewModel: ProductDetailFragmentViewModel,
    callback: HttpCallback?,
) : ResultCallback<ProductRushResultBean>(context, callback) {

    override fun onError(call: Call, e: Exception, id: Int) {
        viewModel.rushBuyRecordId.value = BaseObserverData.obtainFailData(e.message)
    }

    override fun onSucc(
        response: Any,
        extra: String?,
        extraMsg: String?,
        id: Int
    ) {
        // The response arrives as Any and is cast here, so a response of any other type throws
        // ClassCastException at this line.
        viewModel.rushBuyRecordId.value = BaseObserverData.obtainSuccMsg((response as ProductRushResultBean).recordId)
    }
}
