/*
 * Publishes ShopListBean entries to resultNewShopStockExtraInfo, wrapped as success data or, on
 * failure, as the exception message. It follows the same pattern as ShopListCallback but carries a
 * mutable list instead of a single object.
 */
package com.ch999.product.viewmodel

import android.content.Context

import com.ch999.jiujibase.data.BaseObserverData
import com.ch999.jiujibase.util.ResultCallback
import com.ch999.product.data.DetailNoCacheEntity
import com.scorpio.baselib.http.callback.HttpCallback

import okhttp3.Call

class ShopStockListCallback(
    context: Context?,
    private val viewModel: ProductDetailFragmentViewModel,
    callback: HttpCallback?
): ResultCallback<MutableList<DetailNoCacheEntity.ShopStockBean.ShopListBean>>(context, callback) {

    override fun onError(call: Call, e: Exception, id: Int) {
        viewModel.resultNewShopStockExtraInfo
            .value = BaseObserverData.obtainFailData(e.message)
    }

    override fun onSucc(
        response: Any,
        extra: String?,
        extraMsg: String?,
        id: Int
    ) {
        // Element types are erased, so this cast checks only that the response is a List.
        viewModel.resultNewShopStockExtraInfo
            .value = BaseObserverData.obtainSuccData(response as MutableList<DetailNoCacheEntity.ShopStockBean.ShopListBean>)
    }
}
