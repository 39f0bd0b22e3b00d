/*
 * Thin wrappers over Date, DateFormat and Calendar in the device's default time zone.
 * getValueByCalendarField returns Calendar's raw values, so MONTH is zero-based (January is 0).
 */
package com.bralevex.library.util.base

import java.text.DateFormat
import java.util.Calendar
import java.util.Date

/**
 * Date/time conversions used by the wallet and time pickers.
 */
object TimeUtils {

    /**
     * The caller's DateFormat is used as given, with its own pattern and time zone.
     */
    @JvmStatic
    fun millis2String(millis: Long, format: DateFormat): String = format.format(Date(millis))

    @JvmStatic
    fun date2String(date: Date, format: DateFormat): String = format.format(date)

    @JvmStatic
    fun date2Millis(date: Date): Long = date.time

    /** The value of a [Calendar] field (YEAR, MONTH, DAY_OF_MONTH...) of [date]. */
    @JvmStatic
    fun getValueByCalendarField(date: Date, field: Int): Int =
        Calendar.getInstance().apply { time = date }.get(field)

    /** Whether [millis] falls on today's date. */
    @JvmStatic
    fun isToday(millis: Long): Boolean {
        val day = Calendar.getInstance().apply { timeInMillis = millis }
        val now = Calendar.getInstance()
        // Same year and same day of year in the default time zone; midnight local time starts the
        // new day.
        return day.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
                day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
    }
}
