/*
 * Formats picked date and time parts as text for the wheel pickers.
 */
package com.bralevex.library

import android.view.View

/**
 * Two-digit texts of the picked date parts ("2024", "03", "09").
 */
class WheelDateFormatter {
    /**
     * The year is not padded: 5 gives "5".
     */
    fun formatYear(year: Int): String = year.toString()

    /**
     * %02d pads to two digits: 3 gives "03", and 12 stays "12".
     */
    fun formatMonth(month: Int): String = String.format("%02d", month)

    fun formatDay(day: Int): String = String.format("%02d", day)
}

/**
 * Two-digit texts of the picked time parts ("08", "05").
 */
class WheelTimeFormatter(private val timeWheelLayout: View?) {
    fun formatHour(hour: Int): String = String.format("%02d", hour)

    fun formatMinute(minute: Int): String = String.format("%02d", minute)
}
