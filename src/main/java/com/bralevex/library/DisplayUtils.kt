/*
 * Gives the same conversions as DensityUtil as unrounded Floats taken from a View, so custom views
 * need not pass a Context.
 */
package com.bralevex.library

import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat

/**
 * Size and colour helpers for custom views, resolved against the view's own context.
 */
object DisplayUtils {

    @JvmStatic
    fun dp(view: View, dpValue: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, view.resources.displayMetrics)

    @JvmStatic
    fun dp2px(view: View, dpValue: Float): Float = dp(view, dpValue)

    @JvmStatic
    fun dpToPx(view: View, dpValue: Float): Float = dp(view, dpValue)

    @JvmStatic
    fun spToPx(view: View, spValue: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, view.resources.displayMetrics)

    /**
     * ContextCompat resolves the colour against the view's context and its theme on every API
     * level.
     */
    @JvmStatic
    fun getColor(view: View, colorRes: Int): Int = ContextCompat.getColor(view.context, colorRes)

    /**
     * Pixel width of the display as the view's resources report it, which follows the current
     * orientation.
     */
    @JvmStatic
    fun screenWidth(view: View): Int = view.resources.displayMetrics.widthPixels
}
