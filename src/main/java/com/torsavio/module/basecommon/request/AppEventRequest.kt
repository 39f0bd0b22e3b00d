package com.torsavio.module.basecommon.request

import com.squareup.moshi.Json

/**
 * @des  app单点事件上报请求实体
 **/
data class AppEventRequest(
    @Json(name = "orderNo")
    var orderNo: String? = null,
    @Json(name = "eventType")
    var eventType: Int? = null,
    @Json(name = "eventTime")
    var eventTime: Long? = null,
    @Json(name = "eventDesc")
    var eventDesc: String? = null,
)
