package com.ch999.product.helper

import com.ch999.product.data.ProducListSearchEntity

/**
 * Forwards to requireSearchType, which does nothing unless an implementer provides its own
 * behaviour.
 */
fun RecommendViewHolder.ScreeningCallback.checkSearchType(searchType: String) = requireSearchType(searchType)

// 默认空实现
fun RecommendViewHolder.ScreeningCallback.requireSearchType(searchType: String) {
}

// 默认空实现
fun RecommendViewHolder.ScreeningCallback.requireValueBean(bean: ProducListSearchEntity.ScreeningBean.ValueBean) {
}

/**
 * Forwards to requireValueBean, which is empty, so this check has no effect by default.
 */
fun RecommendViewHolder.ScreeningCallback.checkValueBean(bean:ProducListSearchEntity.ScreeningBean.ValueBean) = requireValueBean(bean)
