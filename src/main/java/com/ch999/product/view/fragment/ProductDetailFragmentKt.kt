/*
 * Lets callers pass only an offset; isTitle and isDragging default to false.
 */
package com.ch999.product.view.fragment

fun ProductDetailFragment.ProductDetailCallback.slideContent(
    offset: Int,
    isTitle: Boolean = false,
    isDragging: Boolean = false
) {
    // A member with this signature is chosen over the extension.
    slideContent(offset, isTitle, isDragging)
}
