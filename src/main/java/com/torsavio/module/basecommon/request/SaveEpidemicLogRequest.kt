package com.torsavio.module.basecommon.request

import com.squareup.moshi.Json

/**
 * 防疫记录：type 1 乘客配合（体温、健康码图片），0 不配合（备注）
 */
data class SaveEpidemicLogRequest(
    @Json(name = "orderNo")
    var orderNo: String? = null,
    @Json(name = "type")
    var type: Int? = null,
    @Json(name = "driverNo")
    var driverNo: String? = null,
    @Json(name = "healthCodePictureUrl")
    var healthCodePictureUrl: String? = null,
    @Json(name = "passengerBodyTemperature")
    var passengerBodyTemperature: Double? = null,
    @Json(name = "remark")
    var remark: String? = null,
)
