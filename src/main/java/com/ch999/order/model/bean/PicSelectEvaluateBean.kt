package com.ch999.order.model.bean

/** A picture (type 1) or video (type 2) picked for an evaluation, with where its upload stands. */
data class PicSelectEvaluateBean(
    var type: Int = 1,
    var image: String = "",
    var video: String = "",
    var localImage: String = "",
    var fid: String = "",
    var state: Int = STATE_UPLOADING
) {
    val isVideo: Boolean get() = type == 2

    fun uploadState(isSuccess: Boolean) {
        state = if (isSuccess) STATE_UPLOADED else STATE_FAILED
    }

    companion object {
        const val STATE_UPLOADING = 0
        const val STATE_UPLOADED = 1
        const val STATE_FAILED = 2
    }
}
