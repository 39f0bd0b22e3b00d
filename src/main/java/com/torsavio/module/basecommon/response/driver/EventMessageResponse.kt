package com.torsavio.module.basecommon.response.driver

import com.bralevex.library.baselibrary.http.PageData
import com.squareup.moshi.Json

/**
 * 活动消息列表：置顶消息（只在第一页）和分页列表
 */
data class EventMessageResponse(
    @Json(name = "topping") var topping: EventMessage? = null,
    @Json(name = "page") var page: PageData<EventMessage>? = null
)
