/*
 * Sends staff-mode details to staffModeInfo on the view model: the typed bean on success and the
 * exception message on failure. ActionCallback supplies the response already typed, so no cast is
 * needed here.
 */
package com.ch999.product.viewmodel

import android.content.Context

import com.ch999.jiujibase.data.BaseObserverData
import com.ch999.jiujibase.util.ActionCallback
import com.ch999.product.data.ProDetailStaffModeBean

import okhttp3.Call

class StaffModeCallback(
    context: Context?,
    private val viewModel: ProductDetailFragmentViewModel,
  ) : ActionCallback<ProDetailStaffModeBean>(context) {

    override fun onSucc(
        response: ProDetailStaffModeBean,
        extra: String?,
        extraMsg: String?,
        id: Int
    ) {
        viewModel.staffModeInfo.value = BaseObserverData.obtainSuccData(response)
    }

    override fun onError(call: Call, e: Exception, id: Int) {
        // e.message may be null.
        viewModel.staffModeInfo.value = BaseObserverData.obtainFailData(e.message)
    }
}
