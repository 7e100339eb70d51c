/*
 * Routes the outcome of one cost-price request into the fragment view model, writing success and
 * failure wrappers to the same field so an observer reads both from one place.
 */
package com.ch999.product.viewmodel

import android.content.Context

import com.ch999.jiujibase.data.BaseObserverData
import com.ch999.jiujibase.util.ActionCallback
import com.ch999.product.data.ProDetailCostPrice

import okhttp3.Call

/**
 * Delivers cost-price details to staffModeCostPrice; failures keep only e.message, which may be null.
 */
class CostPriceCallback(
    context: Context?,
    private val viewModel: ProductDetailFragmentViewModel
) : ActionCallback<ProDetailCostPrice>(context) {

    override fun onSucc(response: ProDetailCostPrice, extra: String?, extraMsg: String?, id: Int) {
        viewModel.staffModeCostPrice.value = BaseObserverData.obtainSuccData(response)
    }

    /**
     * A later result replaces the earlier one here; nothing is queued.
     */
    override fun onError(call: Call, e: Exception, id: Int) {
        viewModel.staffModeCostPrice.value = BaseObserverData.obtainFailData(e.message)
    }
}
