/*
 * Stand-in for the statistics SDK's event agent (events go to an analytics backend that can't be
 * had here): it keeps the events tracked, in order, and sends nothing.
 */
package com.ch999.lib.statistics

object StatisticsAgent {
    private val events = mutableListOf<String>()

    @JvmStatic
    @JvmOverloads
    fun trackEvent(eventId: String, extra: String?, desc: String, realTime: Boolean = false, extraMap: Map<String, Any?>? = null) {
        events.add(eventId)
    }
}
