/* Stand-in for the statistics service's event agent (its backend can't be had here): it keeps the events. */
package com.ch999.lib.statistics

object StatisticsAgent {
    val events = mutableListOf<List<String>>()

    fun onEvent(name: String, label: String, description: String) {
        events.add(listOf(name, label, description))
    }

    @JvmOverloads
    fun trackEvent(eventId: String, extra: String?, desc: String, realTime: Boolean = false, extraMap: Map<String, Any?>? = null) {
        events.add(listOf(eventId, extra ?: "", desc))
    }
}
