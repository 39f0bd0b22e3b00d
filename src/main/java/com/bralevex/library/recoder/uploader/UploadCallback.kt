/*
 * Implemented by callers of an upload; onSuccess receives the object key, not a full URL.
 */
package com.bralevex.library.recoder.uploader

/**
 * Result of one recording upload: the object's key, or a code and message.
 */
interface UploadCallback {
    fun onSuccess(url: String)

    fun onFailure(code: Int, msg: String)
}
