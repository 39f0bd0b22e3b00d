package com.torsavio.module.basecommon.request

import com.squareup.moshi.Json

/**
 * 按消息ID操作（删除push消息）
 */
data class MessageIdRequest(
    @Json(name = "msgId")
    var msgId: String? = null,
)
