package com.ch999.product.data

import com.ch999.jiujibase.data.CommentDataListBean

/** The product's static detail: name and its tag image, main images, the video shown first, and comments. */
class DetailStaticEntity(
    var ppid: String? = null,
    var name: String? = null,
    var images: ArrayList<String>? = null,
    var video: VideoBean? = null,
    var promotionImage2: String? = null,
    var nameTag: String? = null,
    var comments: List<CommentDataListBean>? = null
) {
    class VideoBean(var poster: String? = null, var src: String? = null)
}
