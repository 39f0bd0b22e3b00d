package com.torsavio.module.basecommon.request

import com.squareup.moshi.Json

/**
 * 提交司机取消订单的原因
 */
data class CancelOrderRequest(
    @Json(name = "reason")
    var reason: String? = null,
    @Json(name = "orderNo")
    var orderNo: String? = null,
)
