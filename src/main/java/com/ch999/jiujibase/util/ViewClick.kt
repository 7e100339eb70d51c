package com.ch999.jiujibase.util

import android.view.View

/** Runs the action when the view is clicked. */
fun View.onClick(action: (View) -> Unit) {
    setOnClickListener { action(it) }
}
