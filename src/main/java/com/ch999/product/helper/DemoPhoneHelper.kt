package com.ch999.product.helper

import android.content.Context
import com.ch999.jiujibase.util.ResultCallback
import com.scorpio.baselib.http.HttpRequest
import com.scorpio.baselib.http.callback.HttpCallback
import config.EnvUtils
import config.PrefsUtils
import okhttp3.Call

/** A store's demo phone: the product (ppid) it shows, and telling the server about it. */
object DemoPhoneHelper {
    var ppid: String?
        get() = PrefsUtils.getString("demoPpid", "")
        set(value) = PrefsUtils.putString("demoPpid", value ?: "")

    var isPpidPushed: Boolean
        get() = PrefsUtils.getBoolean("demoPpidPushed", false)
        set(value) = PrefsUtils.putBoolean("demoPpidPushed", value)

    /** The id the store knows this device by. */
    val deviceCode: String
        get() = PrefsUtils.getString("UUID", "")

    /** Tells the server which product this device shows; marks it pushed when the server took it. */
    fun pushPpid(context: Context, showTip: Boolean, shopId: String?, force: Boolean) {
        if (ppid.isNullOrEmpty() || (isPpidPushed && !force)) return
        HttpRequest().post().url(EnvUtils.getBaseUrl() + "/api/demo/ppid")
            .param("ppid", ppid).param("deviceCode", deviceCode).param("shopId", shopId).tag(context).build()
            .execute(object : ResultCallback<String>(context, HttpCallback()) {
                override fun onSucc(data: Any, extra: String?, msg: String?, code: Int) {
                    isPpidPushed = true
                }

                override fun onError(call: Call, e: Exception, id: Int) {
                }
            })
    }
}
