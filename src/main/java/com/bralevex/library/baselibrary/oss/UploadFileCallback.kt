/*
 * OssService forwards the SDK's progress here; an empty path gives failure(-1) at once instead.
 */
package com.bralevex.library.baselibrary.oss

/**
 * Progress and result of one file upload to object storage.
 */
interface UploadFileCallback {
    fun progress(currentSize: Long, maxSize: Long)

    fun success()

    fun failure(code: Int, message: String?)
}
