/*
 * Reads the display width in pixels from the context's resources, so the value follows the current
 * orientation.
 */
package com.bralevex.library.takephoto.camera.video.camera.util

import android.content.Context

/**
 * Screen size of the device in pixels.
 */
object ScreenUtils {

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
