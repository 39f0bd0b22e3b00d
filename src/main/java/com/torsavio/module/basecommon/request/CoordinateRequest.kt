package com.torsavio.module.basecommon.request

import com.squareup.moshi.Json

/**
 * 出车/收车时司机所在位置
 * @param coordinate 经纬度文本（VenusLocation.toCoordinateString）
 */
data class CoordinateRequest(
    @Json(name = "longitude")
    var longitude: Double? = null,
    @Json(name = "latitude")
    var latitude: Double? = null,
    @Json(name = "coordinate")
    var coordinate: String? = null,
)
