package com.torsavio.module.basecommon.request

import com.squareup.moshi.Json

/**
 * 取消接力单
 */
data class CancelRelayOrderRequest(
    @Json(name = "orderNo")
    var orderNo: String? = null,
)
