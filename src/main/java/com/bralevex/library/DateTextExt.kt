package com.bralevex.library

/**
 * Date part ("yyyy-MM-dd") of a millisecond time.
 */
fun Long.toDateText(): String = ViewClickHelper.formatDate(this)

/**
 * Time part ("HH:mm") of a millisecond time.
 */
fun Long.toTimeText(): String = ViewClickHelper.formatTime(this)
