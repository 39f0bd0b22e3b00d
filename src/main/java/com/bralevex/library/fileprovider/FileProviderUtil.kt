/*
 * Supplies the cached-image folder name and the FileProvider authority, which is the package name
 * plus ".fileprovider".
 */
package com.bralevex.library.fileprovider

import android.content.Context

object FileProviderUtil {


    /**
     * 生成缓存的文件名称要和FileProvider路径对应
     */
    const val IMAGES_PATH = "tp_images"

    /**
     * 生成FileProvider对应名称
     */
    fun getFileProviderName(context: Context): String {
        return context.packageName + ".fileprovider"
    }
}
