/*
 * Stores the outcome of a show-config request in showConfigInfo as a Kotlin Result, keeping the
 * whole exception on failure rather than only its message as the sibling callbacks do.
 */
package com.ch999.product.viewmodel

import android.content.Context

import com.ch999.jiujibase.util.ActionCallback
import com.ch999.product.data.ShowConfigBean

import okhttp3.Call

class ShowConfigCallback(
    context: Context?,
    private val viewModel: ProductDetailFragmentViewModel
) : ActionCallback<List<ShowConfigBean>>(context) {

    override fun onSucc(response: List<ShowConfigBean>, extra: String?, extraMsg: String?, id: Int) {
        viewModel.showConfigInfo.value = Result.success(response)
    }

    override fun onError(call: Call, e: Exception, id: Int) {
        viewModel.showConfigInfo.value = Result.failure(e)
    }
}
