/*
 * Feeds product detail data into detailDetailEntity from both the cached copy and the network
 * response. Both paths write the same field, so whichever arrives later replaces the earlier
 * value.
 */
package com.ch999.product.viewmodel

import android.content.Context

import com.ch999.jiujibase.util.ResultCallback
import com.ch999.product.data.ProductDetailDetailEntity
import com.scorpio.baselib.http.callback.HttpCallback

import okhttp3.Call

class ProductDetailCallback(
    context: Context,
    private val viewModel: ProductDetailFragmentViewModel,
    callback: HttpCallback?
) :
    ResultCallback<ProductDetailDetailEntity>(context, callback) {
    override fun onCache(response: Any?, extra: String?, id: Int) {
        // The base class handles the cached data first, and only then is the value published to
        // observers.
        super.onCache(response, extra, id)
        viewModel.detailDetailEntity.value = response as ProductDetailDetailEntity
    }

    override fun onError(call: Call, e: Exception, id: Int) {

    }

    override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
        viewModel.detailDetailEntity.value = response as ProductDetailDetailEntity
    }
}
