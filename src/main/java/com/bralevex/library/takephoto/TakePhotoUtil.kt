/*
 * Turns a Uri, such as one delivered to onTakePhoto, into a file path through FileUtil, and
 * optionally into a Bitmap through TpUtil. Both functions return null when no path can be
 * resolved.
 */
package com.bralevex.library.takephoto

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import com.bralevex.library.fileprovider.FileUtil
import com.bralevex.library.takephoto.util.TpUtil

/**
 * 拍照、选图工具类
 */
object TakePhotoUtil {

    /**
     * uri 转位图
     */
    fun uri2Bitmap(context: Context, uri: Uri): Bitmap? {
        // 通过uri获取文件路径
        val path = FileUtil.getFilePathWithUri(context, uri)
        // 路径转位图
        return if (path == null) null else TpUtil.path2Bitmap(context, path)
    }

    fun uri2FilePath(context: Context, uri: Uri): String? {
        return FileUtil.getFilePathWithUri(context, uri)
    }

}
