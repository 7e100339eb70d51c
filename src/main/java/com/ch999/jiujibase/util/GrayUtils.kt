package com.ch999.jiujibase.util

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.view.View

/** Draws a view and its children in grey (days of mourning), or in colour again. */
object GrayUtils {
    fun gray(view: View?) {
        val paint = Paint()
        paint.colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })
        view?.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
    }

    fun unGray(view: View?) {
        view?.setLayerType(View.LAYER_TYPE_NONE, null)
    }
}
