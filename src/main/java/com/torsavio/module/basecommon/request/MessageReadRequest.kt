package com.torsavio.module.basecommon.request

import com.squareup.moshi.Json

/**
 * 将普通消息设置已读
 */
data class MessageReadRequest(
    @Json(name = "msgId")
    var msgId: String? = null,
)
