/*
 * Reports the outcome of an add-to-cart request into the view model's resultAddToCart. A failure
 * carries the exception message, and a success carries a fixed message chosen by type.
 */
package com.ch999.product.viewmodel

import android.content.Context

import com.ch999.jiujibase.data.BaseObserverData
import com.ch999.jiujibase.util.ResultCallback
import com.scorpio.baselib.http.callback.HttpCallback

import okhttp3.Call

class AddCartCallback(
    context: Context,
    private val viewModel: ProductDetailFragmentViewModel,
    private val type: Int,
    callback: HttpCallback?
) :
    ResultCallback<String>(context, callback) {
    override fun onError(call: Call, e: Exception, id: Int) {
        viewModel.resultAddToCart.value = BaseObserverData.obtainFailData(e.message)
    }

    override
    /**
     * Type 1 selects the cart-specific success message, and any other value gets the generic one.
     * The response body is never read.
     */
    fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
        viewModel.resultAddToCart.value = BaseObserverData.obtainSuccMsg(
            if (type == 1) "加入购物车成功" else "添加成功"
        )
    }
}
