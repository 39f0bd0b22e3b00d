package com.bralevex.library

import kotlin.math.ceil

/**
 * Number helpers.
 */
object NumberUtil {

    /** Rounds up to the next whole number, e.g. 1.2f gives 2. */
    fun ceilToInt(value: Float): Int = ceil(value.toDouble()).toInt()
}
