/*
 * OssService passes back the exact path it was given, so srcPath is null on failure when the
 * upload was started without a path.
 */
package com.bralevex.library.baselibrary.oss

/**
 * Result of one OssService upload: the local path and the object's URL, or the local path of the
 * file that failed.
 */
interface OSSUploadCallback {
    fun onUploadSuccess(srcPath: String?, cosPath: String?)

    fun onUploadFailure(srcPath: String?)
}
