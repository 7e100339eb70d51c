package com.ch999.product.data

/** The marks drawn over a product's main image. */
class ProductImageMarkBeanNew(var mainImageTemplateProductVo: MainImageTemplateProductVo? = null) {
    /** A template mark: an image laid over the whole main image. */
    class MainImageTemplateProductVo(var imageUrl: String? = null)
}
