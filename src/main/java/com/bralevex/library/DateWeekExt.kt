/*
 * Formats a Date as a weekday name or as month.day, both in the device's time zone.
 */
package com.bralevex.library

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

private val WEEK_NAMES = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

/**
 * The weekday of date as "周一" … "周日".
 */
fun formatWeek(date: Date): String {
    val calendar = Calendar.getInstance().apply { time = date }
    // DAY_OF_WEEK runs from 1 (Sunday) to 7, so Monday's 2 gives index 1.
    return WEEK_NAMES[calendar[Calendar.DAY_OF_WEEK] - 1]
}

/**
 * The day of date as "MM.dd", e.g. 12.07.
 */
fun formatTime(date: Date): String = SimpleDateFormat("MM.dd", Locale.getDefault()).format(date)
