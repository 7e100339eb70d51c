package com.ch999.product.viewmodel

import android.content.Context

import com.ch999.jiujibase.data.BaseObserverData
import com.ch999.jiujibase.util.ResultCallback
import com.scorpio.baselib.http.callback.HttpCallback
import com.ch999.product.data.ProCityDetailEntity

import okhttp3.Call

/**
 * Publishes the city detail of ppid (promotions, marks, guess-you-like) into proCityDetailEntity.
 */
class CityDetailCallback(
    context: Context?,
    private val viewModel: ProductDetailFragmentViewModel,
    private val ppid: String?,
    callback: HttpCallback?
) : ResultCallback<ProCityDetailEntity>(context, callback) {
    override fun onError(call: Call, e: Exception, id: Int) {
        viewModel.proCityDetailEntity.value = BaseObserverData.obtainFailData(e.message)
    }

    override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
        // The guess-you-like list comes with the city detail and is published on its own.
        val entity = response as ProCityDetailEntity
        viewModel.proCityDetailEntity.value = BaseObserverData.obtainSuccData(entity)
        viewModel.guessYouLike.value = entity.guessYouLike
    }
}
