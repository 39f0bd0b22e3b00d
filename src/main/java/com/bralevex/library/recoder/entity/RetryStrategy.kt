package com.bralevex.library.recoder.entity

/**
 * How often and how long apart a failed recording upload is tried again.
 */
data class RetryStrategy(
    val maxRetryCount: Int = 0,
    val intervalMillis: Long = 0
)
