/*
 * Clears cached photos and checks whether external storage is mounted.
 */
package com.bralevex.library.takephoto.util

import android.content.Context
import android.os.Environment
import com.bralevex.library.fileprovider.FileUtil
import com.bralevex.library.log.LogUtil
import com.bralevex.library.takephoto.TakePhotoConfig
import java.io.File

object StorageUtil {

    fun deleteCache(context: Context) {
        val photoDirectoryName = TakePhotoConfig.getPhotoDirectoryName()
        val dir = FileUtil.getImageDir(context)

        try {
            // Only direct entries of the photo subdirectory are deleted, and the directory itself
            // is kept. File.delete returns false for non-empty subdirectories, so nested files
            // remain.
            val current = File(dir, photoDirectoryName)
            if (current.exists() && current.isDirectory) {
                val filedir = current.list()
                if (filedir != null) {
                    for (i in filedir.indices) {
                        File(current, filedir[i]).delete()
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }

    }

    fun isExternalStorageEnable(): Boolean {
        // Only MEDIA_MOUNTED counts, so storage that is mounted read-only returns false.
        return  Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }


}
