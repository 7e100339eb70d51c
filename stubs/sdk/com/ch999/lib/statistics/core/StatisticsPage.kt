/*
 * Stand-in for the statistics library's page interface: a screen names its page path for the
 * page events; the defaults give no extra data and leave the statistics on.
 */
package com.ch999.lib.statistics.core

interface StatisticsPage {
    fun getPagePath(): String

    fun getPageExtra(): Any?

    fun isStatisticsEnabled(): Boolean
}

object StatisticsPageDefaults {
    @JvmStatic
    fun getPageExtra(page: StatisticsPage): Any? = null

    @JvmStatic
    fun isStatisticsEnabled(page: StatisticsPage): Boolean = true
}
