package com.bralevex.library

/**
 * Helpers for the slide animations of bottom panels.
 */
object AnimUtils {

    /**
     * The distance a panel starts below its place when it slides in: its measured height, or
     * [fallbackHeight] while it has not been measured yet (height 0).
     */
    @JvmStatic
    fun calculateOffset(measuredHeight: Int, fallbackHeight: Int): Float =
        (if (measuredHeight > 0) measuredHeight else fallbackHeight).toFloat()
}
