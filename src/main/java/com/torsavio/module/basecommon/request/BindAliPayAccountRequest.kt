package com.torsavio.module.basecommon.request

import com.squareup.moshi.Json

/**
 * Function: 绑定支付宝的请求类
 **/
data class BindAliPayAccountRequest(
    @Json(name = "alipayLoginId")
    var alipayLoginId: String? = null,
    @Json(name = "alipayRealName")
    var alipayRealName: String? = null,
    @Json(name = "verifyCode")
    var verifyCode: String? = null
)
