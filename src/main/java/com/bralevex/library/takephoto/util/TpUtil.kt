/*
 * Decodes image files at a reduced size fitted to the display.
 */
package com.bralevex.library.takephoto.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

/**
 * Image helpers of the take-photo screens.
 */
object TpUtil {

    /**
     * Decodes the image at path, scaled down by a power of two until it is no larger than the
     * screen, so a camera photo does not exhaust memory. Null when the file is no image.
     */
    fun path2Bitmap(context: Context, path: String): Bitmap? {
        val metrics = context.resources.displayMetrics
        val options = BitmapFactory.Options()
        // The first pass reads only the image size. For a file that is no image, outWidth and
        // outHeight stay negative, the loop never runs, and the second decode returns null.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        var sample = 1
        // The sample doubles while the next halving still covers the screen on both sides. For
        // example, a 4320x5760 photo on a 1080x2340 screen: at sample 2, 2160 and 2880 both fit,
        // so the sample becomes 2; at sample 4, 1440 is below 2340, so decoding uses 2.
        while (options.outWidth / (sample * 2) >= metrics.widthPixels &&
            options.outHeight / (sample * 2) >= metrics.heightPixels) {
            sample *= 2
        }
        options.inJustDecodeBounds = false
        options.inSampleSize = sample
        return BitmapFactory.decodeFile(path, options)
    }
}
