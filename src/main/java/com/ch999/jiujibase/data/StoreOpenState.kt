package com.ch999.jiujibase.data

import android.widget.TextView

/**
 * Shows a store's state ("营业中", or "休息中" for status 2) and its opening hours; the colours,
 * when given, tell the two states apart. No state: both texts empty.
 */
fun StoreOpenState?.fill(statusView: TextView, timeView: TextView?, openColor: Int?, restColor: Int?) {
    if (this == null) {
        statusView.text = ""
        timeView?.text = ""
        return
    }
    val resting = status == 2
    statusView.text = if (resting) "休息中" else "营业中"
    (if (resting) restColor else openColor)?.let { statusView.setTextColor(it) }
    timeView?.text = openTime2 ?: ""
}
