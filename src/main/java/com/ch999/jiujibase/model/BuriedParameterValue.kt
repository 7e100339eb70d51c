package com.ch999.jiujibase.model

/** Where a page was opened from, as the statistics name it. */
object BuriedParameterValue {
    val BAR_CART = "bar_cart"
}
