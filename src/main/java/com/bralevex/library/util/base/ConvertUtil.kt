/*
 * Turns metre distances into Chinese unit text for display.
 */
package com.bralevex.library.util.base

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Unit conversions for display.
 */
object ConvertUtil {

    /** A distance in metres as text: under 1 km in whole metres ("850米"), else in km with one decimal ("1.2公里"). */
    @JvmStatic
    fun convertMeter2String(meter: BigDecimal): String =
        if (meter < BigDecimal(1000)) {
            // The test runs before rounding, so 999.6 m prints as "1000米".
            meter.setScale(0, RoundingMode.HALF_UP).toPlainString() + "米"
        } else {
            // One decimal, HALF_UP: 1250 m gives "1.3公里" and 1249 m gives "1.2公里".
            meter.divide(BigDecimal(1000), 1, RoundingMode.HALF_UP).toPlainString() + "公里"
        }
}
