package com.torsavio.module.basecommon.request

import com.squareup.moshi.Json

/**
 * 将push消息设置已读
 */
data class PushReadRequest(
    @Json(name = "messageNo")
    var messageNo: String? = null,
)
