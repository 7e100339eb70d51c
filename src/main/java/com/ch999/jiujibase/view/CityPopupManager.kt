package com.ch999.jiujibase.view

import config.PrefsUtils

/**
 * When the home screen may offer to switch to the located city: at most once a day, and the
 * user's last answer (0 switch, 1 keep) counts for seven days.
 */
object CityPopupManager {
    private const val DAY = 24 * 60 * 60 * 1000L

    fun hasChoice(): Boolean = PrefsUtils.getInt("city_popup_choice", -1) >= 0

    fun isChoiceExpired(): Boolean = System.currentTimeMillis() - PrefsUtils.getLong("city_popup_choice_time", 0L) > 7 * DAY

    fun getChoice(): Int = PrefsUtils.getInt("city_popup_choice", -1)

    fun markShown() = PrefsUtils.putLong("city_popup_shown_time", System.currentTimeMillis())

    fun canShow(): Boolean = System.currentTimeMillis() - PrefsUtils.getLong("city_popup_shown_time", 0L) > DAY
}
