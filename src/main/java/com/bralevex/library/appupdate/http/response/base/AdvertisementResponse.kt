/*
 * Holds the optional fields of an advertisement payload, read from JSON keys with Moshi; any key
 * that is missing stays null.
 */
package com.bralevex.library.appupdate.http.response.base

import com.squareup.moshi.Json

data class AdvertisementResponse(

        @Json(name = "show") var show: Int? = null, //广告状态
        @Json(name = "title") var title: String? = null, //标题
        @Json(name = "content") var content: String? = null, //内容
        @Json(name = "button") var button: String? = null, //按钮名称
        @Json(name = "url") var url: String? = null //跳转链接
)
