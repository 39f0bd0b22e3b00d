package com.bralevex.library.recoder.entity

/**
 * Log entry of a failed recording upload.
 */
data class UploadAudioLog(val msg: String, val orderId: String)
