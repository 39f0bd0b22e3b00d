package com.torsavio.module.basecommon.request

import com.squareup.moshi.Json

/**
 * 设置常用地址
 */
data class HomeAddressRequest(
    @Json(name = "homeAddress")
    var homeAddress: String? = null,
    @Json(name = "lat")
    var lat: String? = null,
    @Json(name = "lon")
    var lon: String? = null,
)
