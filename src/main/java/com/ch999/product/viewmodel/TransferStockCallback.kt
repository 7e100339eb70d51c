package com.ch999.product.viewmodel

import android.content.Context

import com.ch999.jiujibase.data.BaseObserverData
import com.ch999.jiujibase.util.ActionCallback
import com.ch999.product.data.ProDetailStockStore

import okhttp3.Call

/**
 * Delivers the store a stock transfer was asked from to staffModeStockIng.
 */
class TransferStockCallback(
    context: Context?,
    private val item: ProDetailStockStore,
    private val viewModel: ProductDetailFragmentViewModel,
    private val areaId: String
) : ActionCallback<String>(context) {

    override fun onSucc(response: String, extra: String?, extraMsg: String?, id: Int) {
        // The store asked from is handed back, so the list can mark it as transferring.
        viewModel.staffModeStockIng.value = BaseObserverData.obtainSuccData(item)
    }

    override fun onError(call: Call, e: Exception, id: Int) {
        viewModel.staffModeStockIng.value = BaseObserverData.obtainFailData(e.message)
    }
}
