/*
 * Wraps TypedValue.applyDimension for dp and sp; the many aliases all reduce to dp2pxFloat, dp2px,
 * spToPx or sp2px.
 */
package com.bralevex.library

import android.content.Context
import android.util.TypedValue

/**
 * dp/sp to pixel conversions against the context's display metrics. The Int forms round to the
 * nearest pixel.
 */
object DensityUtil {

    @JvmStatic
    fun dp2pxFloat(context: Context, dpValue: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.resources.displayMetrics)

    /**
     * Adds 0.5 and then truncates: 10 dp at density 2.75 is 27.5 px, giving 28. toInt truncates
     * toward zero, so negative values round differently.
     */
    @JvmStatic
    fun dp2px(context: Context, dpValue: Float): Int = (dp2pxFloat(context, dpValue) + 0.5f).toInt()

    @JvmStatic
    fun dip2px(context: Context, dpValue: Float): Int = dp2px(context, dpValue)

    @JvmStatic
    fun dpToPx(context: Context, dpValue: Float): Int = dp2px(context, dpValue)

    @JvmStatic
    fun dipToPx(context: Context, dpValue: Float): Float = dp2pxFloat(context, dpValue)

    @JvmStatic
    fun dipToPxInt(context: Context, dpValue: Float): Int = dp2px(context, dpValue)

    /**
     * Scales by the user's font size setting as well as by screen density.
     */
    @JvmStatic
    fun spToPx(context: Context, spValue: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.resources.displayMetrics)

    @JvmStatic
    fun sp2px(context: Context, spValue: Float): Int = (spToPx(context, spValue) + 0.5f).toInt()

    /**
     * Unlike the Float px2dp extension, this one rounds to whole dp.
     */
    @JvmStatic
    fun px2dp(context: Context, pxValue: Float): Int =
        (pxValue / context.resources.displayMetrics.density + 0.5f).toInt()
}
