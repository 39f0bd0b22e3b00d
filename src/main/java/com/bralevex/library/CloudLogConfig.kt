package com.bralevex.library

/**
 * Access settings of the remote log service, handed to ClsLogger.init.
 */
data class CloudLogConfig(
    val secretId: String,
    val secretKey: String,
    val topicId: String,
    val endpoint: String
)
