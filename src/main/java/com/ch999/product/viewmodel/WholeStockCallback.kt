/*
 * Delivers the whole-stock answer to staffModeWholeStock, paired with the ppid the request was
 * made for. Observers can then tell which product the stock belongs to.
 */
package com.ch999.product.viewmodel

import android.content.Context

import com.ch999.jiujibase.data.BaseObserverData
import com.ch999.jiujibase.util.ActionCallback
import com.ch999.product.data.ProDetailWholeStock

import okhttp3.Call

/**
 * Delivers the whole stock of ppid to staffModeWholeStock, paired with the ppid.
 */
class WholeStockCallback(
    context: Context?,
    private val viewModel: ProductDetailFragmentViewModel,
    private val ppid: String
) : ActionCallback<ProDetailWholeStock>(context) {

    override fun onSucc(response: ProDetailWholeStock, extra: String?, extraMsg: String?, id: Int) {
        // The ppid comes from the constructor, not from the response, so it is the one this
        // callback was created with.
        viewModel.staffModeWholeStock.value = BaseObserverData.obtainSuccData(Pair(ppid, response))
    }

    override fun onError(call: Call, e: Exception, id: Int) {
        // Failure carries no ppid, only the message.
        viewModel.staffModeWholeStock.value = BaseObserverData.obtainFailData(e.message)
    }
}
