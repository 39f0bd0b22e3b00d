/*
 * A plain mutable holder with no logic and no locking. Each Long starts at 0 and id at null until
 * VenusTimeManager writes them, so a reader on another thread may see a partly updated set.
 */
package com.bralevex.library.http.config

/**
 * The figures VenusTimeManager records about the last server time it learnt and the last time it
 * handed out, kept so they can be read back (for logs and reports).
 */
class TimerConfig {
    var id: String? = null
    var httpResponseTime: Long = 0L
    var httpResponseLocalTime1: Long = 0L
    var httpResponseLocalTime2: Long = 0L
    var calculatedDiffTime1: Long = 0L
    var calculatedDiffTime2: Long = 0L
    var uploadServerTime1: Long = 0L
    var uploadServerTime2: Long = 0L
    var uploadDiffTime1: Long = 0L
    var uploadDiffTime2: Long = 0L
    var uploadLocalTime1: Long = 0L
    var uploadLocalTime2: Long = 0L
}
