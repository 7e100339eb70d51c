package com.ch999.jiujibase.util

import android.graphics.Color
import android.view.View
import com.ch999.jiujibase.view.DividerView
import kotlin.math.roundToInt

/** The number in the text, or 0 when it is empty or not a number. */
fun String?.toSafeFloat(): Float = this?.trim()?.toFloatOrNull() ?: 0f

/** The colour the text names ("#RRGGBB" or "#AARRGGBB"), or the default when it names none. */
fun String?.toColorOrDefault(default: Int): Int =
    if (this.isNullOrBlank()) default else runCatching { Color.parseColor(this.trim()) }.getOrDefault(default)

/** The colour with its alpha set to the fraction given. */
fun Int.withAlpha(alpha: Float): Int = (this and 0x00FFFFFF) or ((alpha.coerceIn(0f, 1f) * 255).roundToInt() shl 24)

/** The dashes of the coupon card's divider: 4dp lines, 3dp apart. */
fun DividerView.applyDividerStyle() {
    val density = resources.displayMetrics.density
    setDash(4 * density, 3 * density)
}

/** Runs the block on a click of the view. */
fun View.onClick(block: (View) -> Unit) = setOnClickListener(block)
