/*
 * Keeps an estimate of server time from the last server timestamp passed to updateServerTime.
 * getServerTime adds a stored offset to the device's monotonic elapsed clock, so later changes to
 * the device wall clock do not shift the result. Until the first update, it falls back to the
 * device wall clock. Both methods also record their inputs and a second, wall-clock-based
 * computation into one shared TimerConfig, which getTimerConfig hands out by reference.
 */
package com.bralevex.library.http.util

import android.os.SystemClock
import com.bralevex.library.http.config.TimerConfig
import java.util.UUID
import kotlin.LazyThreadSafetyMode

public class VenusTimeManager private constructor() {
    private var isServerTime = false
    private val timerConfig: TimerConfig = TimerConfig()
    private var diffTime: Long = 0L

    public companion object {
        public val INSTANCE: VenusTimeManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            VenusTimeManager()
        }
    }

    internal fun updateServerTime(lastServerTime: Long) {
        timerConfig.id = UUID.randomUUID().toString()
        timerConfig.httpResponseTime = lastServerTime
        val elapsedRealtime = SystemClock.elapsedRealtime()
        timerConfig.httpResponseLocalTime1 = elapsedRealtime
        timerConfig.httpResponseLocalTime2 = lastServerTime - System.currentTimeMillis()
        // The offset is taken against elapsedRealtime rather than the wall clock. For example,
        // server time 1_700_000_000_000 at elapsed 50_000 gives diffTime 1_699_999_950_000, so
        // 2_000 ms later getServerTime returns 1_700_000_002_000.
        diffTime = lastServerTime - elapsedRealtime
        timerConfig.calculatedDiffTime1 = diffTime
        timerConfig.calculatedDiffTime2 = timerConfig.httpResponseLocalTime2
        // The flag is set only after diffTime is assigned. From then on, getServerTime uses the
        // offset path instead of System.currentTimeMillis.
        isServerTime = true
    }

    fun getServerTime(): Long {
        return if (isServerTime) {
            val localTime1 = SystemClock.elapsedRealtime()
            val serverTime = localTime1 + diffTime
            val localTime2 = System.currentTimeMillis()
            timerConfig.uploadServerTime1 = serverTime
            // The wall-clock variant is only recorded in the config for comparison. The returned
            // value always comes from the elapsed-clock offset.
            timerConfig.uploadServerTime2 = localTime2 + timerConfig.calculatedDiffTime2
            timerConfig.uploadDiffTime1 = diffTime
            timerConfig.uploadDiffTime2 = timerConfig.calculatedDiffTime2
            timerConfig.uploadLocalTime1 = localTime1
            timerConfig.uploadLocalTime2 = localTime2
            serverTime
        } else {
            System.currentTimeMillis()
        }
    }

    fun getTimerConfig(): TimerConfig {
        return timerConfig
    }
}
