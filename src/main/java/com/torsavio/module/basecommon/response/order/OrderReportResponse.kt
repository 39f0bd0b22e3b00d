package com.torsavio.module.basecommon.response.order

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * 订单: 举报的响应体
 *
 */
data class OrderReportResponse(

    /**
     * 举报单号
     */
    @Json(name = "reportNo")
    var reportNo: String? = null,

) : Serializable
