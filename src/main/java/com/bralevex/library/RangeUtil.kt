package com.bralevex.library

/**
 * Integer ranges for paging checks.
 */
object RangeUtil {

    /** start (inclusive) up to end (exclusive). */
    fun until(start: Int, end: Int): IntRange = start until end
}
