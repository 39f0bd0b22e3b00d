/*
 * Resolves a file extension for a Uri, not a full MIME type, by trying the resolver's type and the
 * path's extension in an order set by the scheme, then the resolved file's name. Any exception is
 * logged and yields null.
 */
package com.bralevex.library.fileprovider

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.webkit.MimeTypeMap
import com.bralevex.library.log.LogUtil
import java.io.File

/**
 * mimeType工具类
 */
object MimeTypeUtil {
    /**
     * 通过文件名称得到文件的mimeType
     */
    private fun getMimeTypeByFileName(fileName: String): String {
        // Takes everything from the first dot to the end, dot included, so "a.tar.gz" gives
        // ".tar.gz"; with no dot, indexOf gives -1 and substring throws.
        return fileName.substring(
            fileName.indexOf(".", 0, false),
            fileName.length
        )
    }

    fun getMimeType(context: Context, uri: Uri): String? {
        return try {
            var type: String?
            if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
                val mime = MimeTypeMap.getSingleton()
                type = mime.getExtensionFromMimeType(context.getContentResolver().getType(uri))
                //可能返回null
                if (TextUtils.isEmpty(type)) {
                    type = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(uri.path)).toString())
                }
            } else {
                // Non-content Uris try the path's extension first and fall back to the resolver's
                // type.
                type = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(uri.path)).toString())
                if (TextUtils.isEmpty(type)) {
                    val mime = MimeTypeMap.getSingleton()
                    type = mime.getExtensionFromMimeType(context.getContentResolver().getType(uri))
                }
            }
            if (TextUtils.isEmpty(type)) {
                type = getMimeTypeByFileName(FileUtil.getFileWithUri(context, uri)!!.name)
            }
            type
        } catch (e: Exception) {
            LogUtil.e(e)
            null
        }
    }
}
