/*
 * Wraps java.io.File checks and deletes so callers may pass null. For deletes, a null or missing
 * file counts as already gone.
 */
package com.bralevex.library.util.file

import com.bralevex.library.log.LogUtil
import java.io.File

/**
 * Null-safe file checks and deletes used by the recording uploaders.
 */
object FileHelper {

    /** True for an existing directory. */
    fun checkDir(dir: File?): Boolean = dir != null && dir.exists() && dir.isDirectory

    /** True for an existing regular file. */
    fun checkFile(file: File?): Boolean = file != null && file.exists() && file.isFile

    /** Deletes a file; true when it is gone afterwards. */
    fun deleteFile(file: File?): Boolean {
        // Null or missing input returns true, so deleting the same file twice succeeds both times.
        if (file == null || !file.exists()) return true
        val deleted = file.delete()
        // A failed delete is only logged; the false result is the caller's only signal.
        if (!deleted) LogUtil.i("FileHelper", "delete failed: ${file.absolutePath}")
        return deleted
    }

    /** Deletes a file, or a directory with everything in it. */
    fun deleteDirOrFile(file: File?): Boolean {
        if (file == null || !file.exists()) return true
        // deleteRecursively removes children before their directory, goes on past entries it
        // cannot delete, and returns false if any entry remains.
        return file.deleteRecursively()
    }
}
