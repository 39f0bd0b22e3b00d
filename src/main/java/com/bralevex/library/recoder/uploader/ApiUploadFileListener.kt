/*
 * Reports whether the backend accepted a recording URL; an error carries a numeric code.
 */
package com.bralevex.library.recoder.uploader

/**
 * Result of reporting a recording's URL to the backend.
 */
interface ApiUploadFileListener {
    fun onSuccess()

    fun onError(code: Int)
}
