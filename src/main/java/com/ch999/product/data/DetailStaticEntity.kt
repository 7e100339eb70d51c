package com.ch999.product.data

/** The product's static detail: name, main images and the video shown first. */
class DetailStaticEntity(
    var ppid: String? = null,
    var name: String? = null,
    var images: ArrayList<String>? = null,
    var video: VideoBean? = null,
    var promotionImage2: String? = null
) {
    class VideoBean(var poster: String? = null, var src: String? = null)
}
