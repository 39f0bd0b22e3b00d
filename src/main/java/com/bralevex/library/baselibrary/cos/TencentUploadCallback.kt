/*
 * Callers subclass it to receive either the object's URL or the path of the file that failed.
 */
package com.bralevex.library.baselibrary.cos

/**
 * Result of one TencentCloudUploader upload: the local path and the object's URL, or the local
 * path of the file that failed.
 */
abstract class TencentUploadCallback {
    abstract fun onSuccess(srcPath: String, cloudPath: String)

    abstract fun onFailed(filePath: String)
}
