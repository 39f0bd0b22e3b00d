package com.torsavio.module.basecommon.response.driver

import com.squareup.moshi.Json
import java.io.Serializable

/**当前司机订单对象Bean*/
data class CurrentOrder(
        @Json(name = "status") var status: Int? = null,//订单状态
        @Json(name = "orderNo") var orderNo: String? = null //订单编码
) : Serializable {
}
