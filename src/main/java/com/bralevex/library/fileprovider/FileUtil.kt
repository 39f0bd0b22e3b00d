/*
 * Turns a Uri into a local File. A file Uri maps straight to its path, and a content Uri is copied
 * into the cache image directory. Any other scheme, or any exception, gives null.
 */
package com.bralevex.library.fileprovider

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.bralevex.library.log.LogUtil
import java.io.File
import java.io.FileOutputStream

/**
 * Files behind the Uris the take-photo screens get: file:// Uris are read directly, content://
 * Uris (pickers, other apps) are copied into the image directory first.
 */
object FileUtil {

    /**
     * The app's image directory (cache/tp_images, the FileProvider path FileProviderUtil names).
     */
    fun getImageDir(context: Context): File {
        val dir = File(context.cacheDir, FileProviderUtil.IMAGES_PATH)
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    /** The local file of uri, copying content first; null when it can't be read. */
    fun getFileWithUri(context: Context, uri: Uri): File? {
        return try {
            when (uri.scheme) {
                // A Uri with no scheme is treated as a file Uri. Its path is used as is and is not
                // checked to exist.
                null, ContentResolver.SCHEME_FILE -> uri.path?.let { File(it) }
                ContentResolver.SCHEME_CONTENT -> copyToImageDir(context, uri)
                else -> null
            }
        } catch (e: Exception) {
            LogUtil.e(e)
            null
        }
    }

    fun getFilePathWithUri(context: Context, uri: Uri): String? {
        return getFileWithUri(context, uri)?.absolutePath
    }

    private fun copyToImageDir(context: Context, uri: Uri): File? {
        val resolver = context.contentResolver
        var name: String? = null
        resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst() && !it.isNull(0)) name = it.getString(0)
        }
        // Only the text after the last slash is kept, so the name adds no subdirectories. For
        // example, "a/b.png" becomes "b.png".
        val safeName = (name ?: uri.lastPathSegment ?: "file").substringAfterLast('/')
        // The millisecond prefix keeps copies that share a name apart, as in 123_photo.jpg.
        val target = File(getImageDir(context), "${System.currentTimeMillis()}_$safeName")
        val input = resolver.openInputStream(uri) ?: return null
        // use closes both streams even if the copy throws. The exception reaches getFileWithUri,
        // which logs it and returns null.
        input.use { source -> FileOutputStream(target).use { source.copyTo(it) } }
        return target
    }
}
