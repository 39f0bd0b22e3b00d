/*
 * Turns an image file into JPEG bytes that are limited in pixel size, upright according to EXIF
 * and, where possible, under a byte limit. getCompressedPic runs three steps in order: it decodes
 * the file subsampled toward the requested box, redraws the result through a matrix built from the
 * file's EXIF orientation, then encodes it as JPEG at lower and lower quality. Both intermediate
 * bitmaps are recycled in a finally block, and any throwable is logged so that the caller gets
 * null.
 */
package com.bralevex.library.takephoto.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import com.bralevex.library.NumberUtil
import com.bralevex.library.log.LogUtil
import java.io.ByteArrayOutputStream
import java.io.IOException

object CompressUtil {
    /**
     * Takes the smaller of the two ratios, so the decoded image stays at least as large as the box
     * in one dimension. Example: 4000x3000 with a 1000x1000 request gives widthRatio 4 and
     * heightRatio 3, so 3 is returned; the decoder may still round it down to a power of two.
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options,
                              reqWidth: Int, reqHeight: Int): Int {
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        // An image that fits the box in both dimensions keeps a sample size of 1 and is decoded at
        // full size.
        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and width
            val heightRatio = NumberUtil.ceilToInt(height.toFloat() / reqHeight.toFloat())
            val widthRatio = NumberUtil.ceilToInt(width.toFloat() / reqWidth.toFloat())
            // Choose the smallest ratio as inSampleSize value
            inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
        }
        return inSampleSize
    }


    /**
     * Quality steps through 100, 90, ... 10; once it would reach 0 the loop stops without encoding
     * again, so the quality-10 output is returned even if it is still larger than maxSize.
     */
    private fun compressBitmapQuality(bitmap: Bitmap, maxSize: Long): ByteArrayOutputStream {

        val byteArrayOutputStream = ByteArrayOutputStream()
        var qualityTemp = 100

        bitmap.compress(Bitmap.CompressFormat.JPEG, qualityTemp, byteArrayOutputStream)

        while (byteArrayOutputStream.toByteArray().size > maxSize) {
            qualityTemp -= 10
            if (qualityTemp <= 0) break
            // Without this reset each new encoding would be appended to the previous one and the
            // size check would never pass.
            byteArrayOutputStream.reset()
            bitmap.compress(Bitmap.CompressFormat.JPEG, qualityTemp, byteArrayOutputStream)
        }

        return byteArrayOutputStream

    }


    private fun compressBitmapWidthHeight(filePath: String, reqWidth: Int, reqHeight: Int): Bitmap {
        val options = BitmapFactory.Options()
        // The first decode only fills outWidth and outHeight; the flag must be cleared again
        // before the second decode, or that decode returns no pixels.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, options)
        options.inJustDecodeBounds = false
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)
        return BitmapFactory.decodeFile(filePath, options)
    }

    private fun getRotatedBitmap(filePath: String, bitmap: Bitmap): Bitmap{
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height,
                readPictureDegree(filePath), true)

    }

    private fun readPictureDegree(filePath: String): Matrix {
        val matrix = Matrix()
        try {
            val exif = ExifInterface(filePath)
            var orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

            // EXIF values run from 1 to 8, and 0 (undefined) is skipped. Example: 6 becomes 5,
            // which sets bits 4 and 1, so the matrix is flip, rotate -90, flip, which comes to a
            // 90-degree rotation. A value of 3 becomes 2 and gives a 180-degree rotation.
            if (orientation > 0) {
                // EXIF orientation minus one, read as transpose / rotate-180 / flip bits
                orientation -= 1
                if (orientation and 4 != 0) {
                    matrix.postScale(-1f, 1f)
                    matrix.postRotate(-90f)
                }
                if (orientation and 2 != 0) {
                    matrix.postRotate(180f)
                }
                if (orientation and 1 != 0) {
                    matrix.postScale(-1f, 1f)
                }
            }


        } catch (e: IOException) {
            LogUtil.e(e)
        }

        return matrix
    }

    fun getCompressedPic(
        filePath: String,
        maxSize: Long,
        reqWidth: Int,
        reqHeight: Int
    ): ByteArrayOutputStream? {
        var compressedBitmap: Bitmap? = null
        var rotatedBitmap: Bitmap? = null
        var qualityBitmap: ByteArrayOutputStream? = null
        try {
            compressedBitmap = compressBitmapWidthHeight(filePath, reqWidth,
                    reqHeight)
            rotatedBitmap = getRotatedBitmap(filePath, compressedBitmap)
            qualityBitmap = compressBitmapQuality(rotatedBitmap, maxSize)
        } catch (e: Throwable) {
            LogUtil.e(e)
        } finally {
            compressedBitmap?.recycle()
            rotatedBitmap?.recycle()
        }
        return qualityBitmap
    }

}
