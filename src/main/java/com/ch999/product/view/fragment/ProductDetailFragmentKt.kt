package com.ch999.product.view.fragment

/**
 * Lets callers omit isTitle and isDragging, which both default to false, and pass the remaining
 * arguments on unchanged.
 */
fun ProductDetailFragment.ProductDetailCallback.slideContent(
    `val`: Int,
    isTitle: Boolean = false,
    isDragging: Boolean = false
) {
    slideContent(`val`, isTitle, isDragging)
}
