package com.torsavio.module.basecommon.request

import com.squareup.moshi.Json

/**
 * 上报推送 clientId
 */
data class UpdateDriverClientRequest(
    @Json(name = "cid")
    var cid: String? = null,
)
