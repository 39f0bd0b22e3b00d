/*
 * Deletes files by path for the camera screens.
 */
package com.bralevex.library.takephoto.camera.video.camera.util

import java.io.File

/**
 * File helpers of the camera screens.
 */
object FileUtil {

    /**
     * Deletes the file at path; true when it is gone afterwards.
     */
    @JvmStatic
    fun deleteFile(path: String?): Boolean {
        // A null or empty path deletes nothing and reports false.
        if (path.isNullOrEmpty()) return false
        val file = File(path)
        // A file that is already absent counts as deleted, so the result is true; otherwise the
        // result is whatever delete() returns.
        return !file.exists() || file.delete()
    }
}
