/*
 * Stand-in for the statistics library's event agent (events went to an analytics backend that
 * can't be had here): it keeps the events it is given, and reports nothing.
 */
package com.ch999.lib.statistics

object StatisticsAgent {
    val events = mutableListOf<String>()

    fun onEvent(eventId: String, value: String?, name: String?, realTime: Boolean = false, params: Map<String, *>?) {
        events.add(eventId)
    }

    fun onEvent(eventId: String, label: String, description: String) {
        events.add(eventId)
    }

    fun onPageResume(page: Any) {
    }

    @JvmOverloads
    fun trackEvent(eventId: String, extra: String?, desc: String, realTime: Boolean = false, extraMap: Map<String, Any?>? = null) {
        events.add(eventId)
    }
}
