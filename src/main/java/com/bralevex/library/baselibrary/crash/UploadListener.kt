/*
 * OssService.uploadSingleFile passes the same presigned URL as both url and radioUrl.
 */
package com.bralevex.library.baselibrary.crash

/**
 * Result of uploading one crash or FD file to cloud storage: the object name and its URLs on
 * success, or a failure.
 */
interface UploadListener {
    fun onSuccess(objectName: String, url: String, radioUrl: String)

    fun onFailed()
}
