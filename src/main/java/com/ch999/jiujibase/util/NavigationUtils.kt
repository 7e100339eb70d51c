package com.ch999.jiujibase.util

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.scorpio.mylib.Routers.Router

/** Opens the links the server hands out: a route of the app, or a web page. */
object NavigationUtils {
    @JvmStatic
    fun openUrl(context: Context, url: String?) {
        if (url.isNullOrEmpty()) return
        Router.RouterBuilder().url(url).context(context).go()
    }

    /** Opens a link from a screen that is going away, as a new page. */
    fun open(activity: Activity, url: String?) = openUrl(activity, url)

    /** Opens a route of the app with its extras. */
    fun navigate(context: Context, route: String, bundle: Bundle?) {
        Router.RouterBuilder().url(route).bundle(bundle).context(context).go()
    }
}
