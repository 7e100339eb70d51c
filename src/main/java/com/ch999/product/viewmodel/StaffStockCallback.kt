/*
 * Publishes the list of stores that hold stock for staff mode into staffModeStock. The typed
 * ActionCallback delivers the list without a cast.
 */
package com.ch999.product.viewmodel

import android.content.Context

import com.ch999.jiujibase.data.BaseObserverData
import com.ch999.jiujibase.util.ActionCallback
import com.ch999.product.data.ProDetailStockStore

import okhttp3.Call

/**
 * Delivers the stores holding stock for staff mode to staffModeStock.
 */
class StaffStockCallback(
    context: Context?,
    private val viewModel: ProductDetailFragmentViewModel
) : ActionCallback<List<ProDetailStockStore>>(context) {

    override fun onSucc(response: List<ProDetailStockStore>, extra: String?, extraMsg: String?, id: Int) {
        // An empty list still arrives as success data, so observers see it as no stores rather
        // than as an error.
        viewModel.staffModeStock.value = BaseObserverData.obtainSuccData(response)
    }

    override fun onError(call: Call, e: Exception, id: Int) {
        // Failure carries only e.message.
        viewModel.staffModeStock.value = BaseObserverData.obtainFailData(e.message)
    }
}
