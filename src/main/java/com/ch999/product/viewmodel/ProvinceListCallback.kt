/*
 * Passes a province list to the view model in a map keyed textView, type and data, so the observer
 * gets the caller's TextView and type back along with the list.
 */
package com.ch999.product.viewmodel

import android.content.Context
import android.widget.TextView

import com.ch999.commonModel.ProvinceData
import com.ch999.jiujibase.util.ResultCallback
import com.scorpio.baselib.http.callback.HttpCallback

import okhttp3.Call

class ProvinceListCallback(
    context: Context?,
    private val viewModel: ProductDetailFragmentViewModel,
    private val textView: TextView?,
    private val type: Int,
    callback: HttpCallback?
) : ResultCallback<List<ProvinceData>>(context, callback) {

    override fun onError(call: Call, e: Exception, id: Int) {
        // A failure publishes the same three keys with an empty list under data, so no error
        // message reaches the observer.
        viewModel.resultShopAreaList.value = mutableMapOf<String, Any?>().apply {
            put("textView", textView)
            put("type", type)
            put("data", mutableListOf<ProvinceData>())
        }
    }

    override fun onSucc(
        response: Any,
        extra: String?,
        extraMsg: String?,
        id: Int
    ) {
        viewModel.resultShopAreaList.value = mutableMapOf<String, Any?>().apply {
            put("textView", textView)
            put("type", type)
            // Element types are erased, so this cast checks only that the response is a List.
            put("data", response as List<ProvinceData>)
        }
    }

}
