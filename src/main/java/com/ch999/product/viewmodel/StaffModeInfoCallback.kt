package com.ch999.product.viewmodel

import android.content.Context

import com.ch999.jiujibase.util.ResultCallback
import com.scorpio.baselib.http.callback.HttpCallback

import okhttp3.Call

/**
 * Sends the staff-mode info request; its answer is not kept.
 */
class StaffModeInfoCallback(
    context: Context?,
    callback: HttpCallback?
) : ResultCallback<String>(context, callback) {
    override fun onError(call: Call, e: Exception, id: Int) {
    }

    override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
    }
}
