/*
 * Delivers the result of the staff-mode query to staffModeInfo as BaseObserverData. Unlike
 * StaffModeInfoCallback, which drops its answer, this callback keeps the ProDetailStaffModeBean
 * for observers.
 */
package com.ch999.product.viewmodel

import android.content.Context

import com.ch999.jiujibase.data.BaseObserverData
import com.ch999.jiujibase.util.ResultCallback
import com.scorpio.baselib.http.callback.HttpCallback
import com.ch999.product.data.ProDetailStaffModeBean

import okhttp3.Call

/**
 * Publishes the staff-mode details into staffModeInfo.
 */
class StaffModeQueryCallback(
    context: Context?,
    private val viewModel: ProductDetailFragmentViewModel,
    callback: HttpCallback?
) : ResultCallback<ProDetailStaffModeBean>(context, callback) {
    override fun onError(call: Call, e: Exception, id: Int) {
        // Failure posts only the message text, not the exception.
        viewModel.staffModeInfo.value = BaseObserverData.obtainFailData(e.message)
    }

    override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
        // The response arrives as Any and is cast to ProDetailStaffModeBean before it is
        // published.
        viewModel.staffModeInfo.value = BaseObserverData.obtainSuccData(response as ProDetailStaffModeBean)
    }
}
