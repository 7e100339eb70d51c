/*
 * Feeds the outcome of the static-detail request into detailStaticEntity. This is one of several
 * LiveData fields of ProductDetailFragmentViewModel that the detail screen's callbacks fill
 * independently of each other.
 */
package com.ch999.product.viewmodel

import android.content.Context

import com.ch999.jiujibase.data.BaseObserverData
import com.ch999.jiujibase.util.ResultCallback
import com.scorpio.baselib.http.callback.HttpCallback
import com.ch999.product.data.DetailStaticEntity

import okhttp3.Call

/**
 * Publishes the static detail (images, video, name) into detailStaticEntity.
 */
class StaticDetailCallback(
    context: Context?,
    private val viewModel: ProductDetailFragmentViewModel,
    callback: HttpCallback?
) : ResultCallback<DetailStaticEntity>(context, callback) {
    override fun onError(call: Call, e: Exception, id: Int) {
        // A failed request still updates the field, carrying only the exception's message.
        viewModel.detailStaticEntity.value = BaseObserverData.obtainFailData(e.message)
    }

    override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
        // ResultCallback hands the response over as Any, so it is cast to DetailStaticEntity
        // first.
        viewModel.detailStaticEntity.value = BaseObserverData.obtainSuccData(response as DetailStaticEntity)
    }
}
