package com.torsavio.module.basecommon.response.order

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * 订单: 轨迹响应体
 *
 */
data class OrderTrackResponse(

    //出发相关
    /**
     * 出发地点
     */
    @Json(name = "tripStartAddr")
    var tripStartAddr: String? = null,


    @Json(name = "tripStartLon")
    var tripStartLon: String? = null,

    @Json(name = "tripStartLat")
    var tripStartLat: String? = null,


    //结束相关
    /**
     * 结束位置
     */
    @Json(name = "tripEndAddr")
    var tripEndAddr: String? = null,

    @Json(name = "tripEndLon")
    var tripEndLon: String? = null,

    @Json(name = "tripEndLat")
    var tripEndLat: String? = null,


    /**
     * 轨迹
     */
    @Json(name = "location")
    var location: List<Location>? = null,


    ) : Serializable
