/*
 * Reads the screen width in pixels from the given context's display metrics.
 */
package com.bralevex.library.baselibrary.utils

import android.content.Context

object ScreenUtils {
    /** Width of the screen in pixels. */
    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
