package com.ch999.jiujibase.view.dialog

import android.app.Activity
import android.app.AlertDialog
import androidx.lifecycle.Lifecycle
import com.ch999.jiujibase.data.AddressBean
import com.ch999.jiujibase.util.AccountUtils

/**
 * Asks the user to confirm an address: "use it" hands it to the callback, "change" hands null
 * (with [suggest] the address is offered as a correction of the one entered).
 * The dialog closes with the screen's lifecycle.
 */
class AddrConfirmDialog(
    private val activity: Activity,
    lifecycle: Lifecycle,
    private val suggest: Boolean,
    private val callback: (AddressBean?) -> Unit
) {
    private var dialog: AlertDialog? = null

    init {
        lifecycle.addObserver(object : androidx.lifecycle.LifecycleEventObserver {
            override fun onStateChanged(source: androidx.lifecycle.LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) dismiss()
            }
        })
    }

    fun showAddress(address: AddressBean) {
        dismiss()
        val text = "${address.name ?: ""} ${address.phone ?: ""}\n" +
            AccountUtils.formatAddress("${address.cityName}${address.streetName}${address.address}${address.roomNum}")
        dialog = AlertDialog.Builder(activity)
            .setTitle(if (suggest) "推荐使用以下地址" else "请确认收货地址")
            .setMessage(text)
            .setPositiveButton("使用该地址") { _, _ -> callback(address) }
            .setNegativeButton("修改地址") { _, _ -> callback(null) }
            .show()
    }

    fun dismissDialog() = dismiss()

    fun dismiss() {
        dialog?.dismiss()
    }
}
