/*
 * Listener for the URL report, built around the upload's own config. On success it checks the
 * config's mask and deletes the local file only for DELETE_AFTER_UPLOAD. A null file reference or
 * an UPLOAD_ONLY mask leaves everything in place.
 */
package com.bralevex.library.recoder.uploader.oss

import com.bralevex.library.recoder.entity.UploadConfig
import com.bralevex.library.recoder.entity.UploadMask
import com.bralevex.library.recoder.uploader.ApiUploadFileListener
import com.bralevex.library.util.file.FileHelper

/**
 * Deletes the local recording once the backend has its URL, when it was uploaded to be deleted.
 * On error the file is kept, so a later upload sends it again.
 */
internal class UploadApiCallback(private val config: UploadConfig) : ApiUploadFileListener {
    override fun onSuccess() {
        if (config.uploadMask == UploadMask.DELETE_AFTER_UPLOAD) {
            config.localFile?.let { FileHelper.deleteFile(it) }
        }
    }

    override fun onError(code: Int) {
    }
}
