package com.ch999.upgrade

import android.content.Context
import com.ch999.jiujibase.util.ActionCallback
import com.scorpio.baselib.http.HttpRequest
import com.scorpio.mylib.Tools.StringUtils
import config.EnvUtils
import okhttp3.Call

/** Asks the server for the newest version of the app and remembers whether it is newer. */
object UpgradeManager {
    /** Checks made sooner than this after the last one answer from the last result. */
    private const val CHECK_INTERVAL_MS = 24 * 60 * 60 * 1000L

    /** Sent with each check; 0 asks for release versions. */
    var checkMode = 0

    private var newestVersionCode = 0
    private var appVersionCode = 0
    private var lastCheckTime = 0L
    private var onCheckListener: OnCheckListener? = null

    /** Told after every check whether a newer version exists. */
    fun interface OnCheckListener {
        fun onCheck(hasNewVersion: Boolean)
    }

    fun setOnCheckListener(listener: OnCheckListener?) {
        onCheckListener = listener
    }

    class VersionData(val versionCode: Int = 0, val versionName: String? = null, val url: String? = null)

    @JvmStatic
    fun checkUpgrade(context: Context, ignoreTimeLimit: Boolean, mode: Int, callback: (Boolean) -> Unit) {
        appVersionCode = StringUtils.getVersionCode(context)
        if (!ignoreTimeLimit && System.currentTimeMillis() - lastCheckTime < CHECK_INTERVAL_MS) {
            callback(hasNewVersion())
            return
        }
        HttpRequest().get()
            .url(EnvUtils.getBaseUrl() + "/api/app/upgrade")
            .param("platform", "android")
            .param("versionCode", appVersionCode)
            .param("mode", mode)
            .tag(context)
            .build()
            .execute(object : ActionCallback<VersionData>(context) {
                override fun onSucc(data: VersionData, extra: String?, msg: String?, code: Int) {
                    lastCheckTime = System.currentTimeMillis()
                    newestVersionCode = data.versionCode
                    callback(hasNewVersion())
                    onCheckListener?.onCheck(hasNewVersion())
                }

                override fun onError(call: Call, e: Exception, id: Int) {
                    callback(hasNewVersion())
                }
            })
    }

    fun hasNewVersion(): Boolean = newestVersionCode > appVersionCode
}
