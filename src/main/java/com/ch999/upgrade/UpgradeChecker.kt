package com.ch999.upgrade

import android.content.Context

/** Checks for a newer version of the app in the mode the app is set to. */
class UpgradeChecker {
    companion object {
        val checkType: Int
            get() = UpgradeManager.checkMode

        @JvmStatic
        fun check(context: Context, ignoreTimeLimit: Boolean, mode: Int, callback: ((Boolean) -> Unit)?) {
            UpgradeManager.checkUpgrade(context, ignoreTimeLimit, mode) { callback?.invoke(it) }
        }
    }
}
