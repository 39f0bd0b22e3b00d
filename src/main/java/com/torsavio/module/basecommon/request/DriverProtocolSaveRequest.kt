package com.torsavio.module.basecommon.request

import com.squareup.moshi.Json

/**
 * 保存协议签署状态
 * @param status 1 已同意
 */
data class DriverProtocolSaveRequest(
    @Json(name = "protocolType")
    var protocolType: Int? = null,
    @Json(name = "protocolVersion")
    var protocolVersion: Int? = null,
    @Json(name = "status")
    var status: Int? = null,
)
