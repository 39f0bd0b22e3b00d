package com.torsavio.module.basecommon.response.driver

import com.squareup.moshi.Json

/**
 * 系统消息分页列表
 */
data class MessageListResponse(
    @Json(name = "total") var total: Int? = null,
    @Json(name = "pages") var pages: Int? = null,
    @Json(name = "pageNum") var pageNum: Int? = null,
    @Json(name = "pageSize") var pageSize: Int? = null,
    @Json(name = "list") var list: MutableList<SystemMessage>? = null
)
