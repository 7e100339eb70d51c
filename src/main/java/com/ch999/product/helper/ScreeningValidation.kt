package com.ch999.product.helper

import com.ch999.product.data.ProductListSearchEntity

/**
 * Forwards to the callback's onSearchType, which does nothing unless an implementer provides its own
 * behaviour.
 */
fun RecommendViewHolder.ScreeningCallback.checkSearchType(searchType: String) = onSearchType(searchType)

/**
 * Forwards to the callback's onValueSelected, which is empty unless an implementer overrides it.
 */
fun RecommendViewHolder.ScreeningCallback.checkValueBean(bean:ProductListSearchEntity.ScreeningBean.ValueBean) = onValueSelected(bean)
