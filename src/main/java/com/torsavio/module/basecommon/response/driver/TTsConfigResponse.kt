package com.torsavio.module.basecommon.response.driver

import com.squareup.moshi.Json

/**
 * 语音播报文案配置
 * @param driverOut 出车播报
 * @param poeDriverOut POE 模式下的出车播报
 */
data class TTsConfigResponse(
    @Json(name = "driverOut") var driverOut: String? = null,
    @Json(name = "poeDriverOut") var poeDriverOut: String? = null
)
