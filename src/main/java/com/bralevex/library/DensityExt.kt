/*
 * Kotlin shorthands over the DensityUtil conversions, plus a click binder that drops repeated
 * taps.
 */
package com.bralevex.library

import android.content.Context
import android.view.View

/**
 * Unrounded px to dp against the context's display metrics.
 */
fun px2dp(context: Context, pxValue: Float): Float =
    pxValue / context.resources.displayMetrics.density

/**
 * Unrounded sp to px against the context's display metrics.
 */
fun sp2px(context: Context, spValue: Float): Float = DensityUtil.spToPx(context, spValue)

/**
 * dp to px rounded to the nearest pixel.
 */
fun Context.dp2px(dpValue: Float): Int = DensityUtil.dp2px(this, dpValue)

/**
 * Click listener that ignores a second tap within 500 ms, so one tap opens one screen.
 */
inline fun <T : View> T.bindClick(crossinline block: (T) -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        // Each bindClick call gets its own listener, so the 500 ms window is per view; starting at
        // 0 lets the first tap through.
        private var last = 0L
        override fun onClick(v: View) {
            val now = System.currentTimeMillis()
            if (now - last < 500) return
            last = now
            // Passes the receiver with its own type T, so the block needs no cast.
            block(this@bindClick)
        }
    })
}
