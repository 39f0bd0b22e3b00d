/*
 * Copies a bundled asset into a folder under the app's external files directory and returns the
 * copy's absolute path. It returns null if the folder cannot be created or the copy throws.
 */
package com.bralevex.library.face.util

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

object FileUtil {
    fun saveAssets(context: Context, fileName: String, path: String): String? {
        var outputStream: FileOutputStream? = null
        val dir = File(context.getExternalFilesDir("megvii"), path)
        if (!dir.exists() && !dir.mkdirs()) {
            return null
        }
        val file = File(dir, fileName)
        var inputStream: InputStream? = null
        try {
            val buffer = ByteArray(1024)
            var byteCount: Int
            // FileOutputStream truncates any earlier copy, so each call rewrites the file from the
            // asset.
            outputStream = FileOutputStream(file)
            inputStream = context.assets.open(fileName)
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            while (inputStream.read(buffer).also {
                    byteCount = it;
                } != -1) {
                outputStream.write(buffer, 0, byteCount)
            }
            return file.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                outputStream?.close()
                inputStream?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }
}
