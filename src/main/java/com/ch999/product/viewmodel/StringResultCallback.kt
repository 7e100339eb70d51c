/*
 * Reports the result of a notify-me request into resultNotifyMe. A failure carries the exception
 * message, and a success carries only extraMsg.
 */
package com.ch999.product.viewmodel

import android.content.Context

import com.ch999.jiujibase.data.BaseObserverData
import com.ch999.jiujibase.util.ResultCallback
import com.scorpio.baselib.http.callback.HttpCallback

import okhttp3.Call

class StringResultCallback(
    context: Context,
    private val viewModel: ProductDetailFragmentViewModel,
    callback: HttpCallback?
) :
    ResultCallback<String>(context, callback) {
    override fun onError(call: Call, e: Exception, id: Int) {
        viewModel.resultNotifyMe.value = BaseObserverData.obtainFailData(e.message)
    }

    override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
        // The response body and extra are dropped, and extraMsg alone becomes the success payload.
        viewModel.resultNotifyMe.value = BaseObserverData.obtainSuccData(extraMsg)
    }
}
