package com.ch999.jiujibase.util

import java.math.BigDecimal

/** Reads and writes prices. */
object JiujiTools {
    /** The price as a number, 0 when it is not one. */
    @JvmStatic
    fun parsePrice(price: String?): Double = price?.trim()?.toDoubleOrNull() ?: 0.0

    /** The price without trailing zeros: "2999.00" gives "2999", "12.50" gives "12.5". */
    @JvmStatic
    fun formatPrice(price: String?): String =
        BigDecimal.valueOf(parsePrice(price)).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString()
}
