/*
 * Converts images into other forms: a vector drawable resource is drawn onto a new ARGB_8888
 * bitmap at its intrinsic size, and a bitmap is re-encoded as JPEG at falling quality until its
 * bytes fit a limit. The two methods share no state. The compress path recycles the bitmap it is
 * given on every exit, so callers must not use that bitmap afterwards.
 */
package com.bralevex.library.util.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas

import com.bralevex.library.log.LogUtil
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import java.io.ByteArrayOutputStream

object ImageUtil {

    /**
     * Returns null when VectorDrawableCompat.create yields nothing for the id; otherwise the
     * bitmap has the drawable's intrinsic width and height.
     */
    fun getBitmap(context: Context, vectorDrawableId: Int): Bitmap? {
        var bitmap: Bitmap? = null
        val vectorDrawable = VectorDrawableCompat.create(context.resources, vectorDrawableId, null)
        if (vectorDrawable != null) {
            bitmap = Bitmap.createBitmap(
                vectorDrawable.intrinsicWidth,
                vectorDrawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            // Bounds must cover the canvas, since a drawable's default bounds are empty and
            // drawing with them would leave the bitmap blank.
            vectorDrawable.setBounds(0, 0, canvas.width, canvas.height)
            vectorDrawable.draw(canvas)
        }
        return bitmap
    }

    fun getBitmapAfterCompress(oriBitmap: Bitmap, maxSize: Long): ByteArray {
        var baos: ByteArrayOutputStream? = null
        try {
            baos = ByteArrayOutputStream()
            var options = 100
            oriBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos) //质量压缩方法，把压缩后的数据存放到baos中
            // maxSize counts bytes, and the result can still exceed it when even the quality-4
            // JPEG is too large.
            while (baos.toByteArray().size > maxSize) {
                // Quality steps are 100, 84, 68, 52, 36, 20 and 4. The next step reaches -12 and
                // ends the loop, keeping the quality-4 JPEG.
                options -= 16
                if (options > 0) {
                    // Clears the previous attempt so the stream holds only one JPEG at a time.
                    baos.reset()
                    oriBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)  //这里压缩options%，把压缩后的数据存放到baos中
                } else {
                    break
                }
            }
            val result = baos.toByteArray()
            return result
        } catch (e: OutOfMemoryError) {

        } catch (e: Throwable) {
        } finally {
            // Runs after success and after a caught error alike.
            oriBitmap.recycle()
            baos?.let {
                try {
                    baos.close()
                } catch (e: Exception) {
                    LogUtil.e(e)
                }
            }
        }
        // Reached only after a caught error, so an empty array means compression failed.
        return ByteArray(0)
    }

}
