/*
 * Mutable holder read by the upload callbacks; every field but uploadMask may be null, and the
 * UPLOAD_ONLY default keeps the file.
 */
package com.bralevex.library.recoder.entity

import com.bralevex.library.recoder.uploader.UploadCallback
import java.io.File

/**
 * One recording upload: the file, the order it belongs to, and how to treat it.
 */
class UploadConfig {
    var localFile: File? = null
    var orderId: String? = null
    var retryStrategy: RetryStrategy? = null
    var uploadMask: UploadMask = UploadMask.UPLOAD_ONLY
    var callback: UploadCallback? = null
}
