/*
 * Formats and parses dates with caller-given patterns, plus three fixed display patterns.
 */
package com.bralevex.library.util.base

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Date formatting and parsing with patterns such as "yyyy-MM-dd" or "HH:mm", in the device's
 * time zone. A new SimpleDateFormat is made on each call, so the helpers are thread safe.
 */
object DateUtils {

    private const val PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm:ss"

    private const val PATTERN_DATE_TIME_MILLIS = "yyyy-MM-dd HH:mm:ss.SSS"

    private const val PATTERN_SHORT = "MM-dd HH:mm"

    /**
     * Locale.getDefault() decides the digits and month names. An invalid pattern throws
     * IllegalArgumentException here, not a null result.
     */
    @JvmStatic
    fun get(pattern: String): SimpleDateFormat = SimpleDateFormat(pattern, Locale.getDefault())

    /**
     * Null when the text does not match the pattern.
     */
    @JvmStatic
    fun parse(pattern: String, text: String): Date? {
        // Only ParseException is caught. Parsing is lenient and stops after a match, so with
        // "HH:mm", "25:00" rolls over into the next day and "12:30abc" still parses.
        return try {
            get(pattern).parse(text)
        } catch (e: ParseException) {
            null
        }
    }

    @JvmStatic
    fun toString(pattern: String, date: Date): String = get(pattern).format(date)

    // 2026-12-14 21:30:05
    @JvmStatic
    fun date2String(date: Date): String = toString(PATTERN_DATE_TIME, date)

    // 2026-12-14 21:30:05.123
    @JvmStatic
    fun date2StringTime(date: Date): String = toString(PATTERN_DATE_TIME_MILLIS, date)

    // 12-14 21:30
    @JvmStatic
    fun dateToShortString(date: Date): String = toString(PATTERN_SHORT, date)
}
