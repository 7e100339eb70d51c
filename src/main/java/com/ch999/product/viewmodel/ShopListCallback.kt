/*
 * Writes a shop list result into resultNewShopStock on the view model, each case wrapped in
 * BaseObserverData: the cast ShopListData on success or the exception message on failure.
 */
package com.ch999.product.viewmodel

import android.content.Context

import com.ch999.jiujibase.data.BaseObserverData
import com.ch999.jiujibase.util.ResultCallback
import com.ch999.product.data.ShopListData
import com.scorpio.baselib.http.callback.HttpCallback

import okhttp3.Call

class ShopListCallback(
    context: Context?,
    private val viewModel: ProductDetailFragmentViewModel,
    callback: HttpCallback?
): ResultCallback<ShopListData>(context, callback) {
    override fun onError(call: Call, e: Exception, id: Int) {
        viewModel.resultNewShopStock.value = BaseObserverData.obtainFailData(e.message)
    }

    override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
        // A response that is not a ShopListData throws ClassCastException at this cast.
        viewModel.resultNewShopStock.value = BaseObserverData.obtainSuccData(response as ShopListData)
    }
}
