/* Stand-in for the statistics service's event agent (its backend can't be had here): it keeps the events. */
package com.ch999.lib.statistics

object StatisticsAgent {
    val events = mutableListOf<List<String>>()

    fun onEvent(name: String, label: String, description: String) {
        events.add(listOf(name, label, description))
    }

    fun onEvent(eventId: String, value: String?, name: String?, realTime: Boolean, params: Map<String, String>?) {
        events.add(listOf(eventId, value.orEmpty(), name.orEmpty()))
    }
}
