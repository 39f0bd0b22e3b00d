package com.bralevex.library

/**
 * Helpers for View.onMeasure.
 */
object MeasureUtils {
    /**
     * The size a view may take under an AT_MOST limit: the wanted size, at most the limit.
     */
    fun minSize(wanted: Int, limit: Int): Int = minOf(wanted, limit)
}
