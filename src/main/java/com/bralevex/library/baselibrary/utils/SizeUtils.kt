/*
 * Converts dp to whole pixels with the system-wide display metrics.
 */
package com.bralevex.library.baselibrary.utils

import android.content.res.Resources
import android.util.TypedValue

/**
 * dp to pixel conversion against the system display metrics, for code that has no Context at hand.
 */
object SizeUtils {

    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel: at density 2.75, 1 dp gives
     * 2.75 + 0.5 = 3.25, so 3 px.
     */
    @JvmStatic
    fun dp2px(dpValue: Float): Int =
        (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, Resources.getSystem().displayMetrics) + 0.5f).toInt()
}
