package com.torsavio.module.basecommon.request

import com.squareup.moshi.Json

/**
 * 按消息编号操作（删除IM消息）
 */
data class MessageNoRequest(
    @Json(name = "messageNo")
    var messageNo: String? = null,
)
