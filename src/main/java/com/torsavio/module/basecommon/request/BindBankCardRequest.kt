package com.torsavio.module.basecommon.request

import com.squareup.moshi.Json

/**
 * Function: 绑定银行卡的请求类
 **/
data class BindBankCardRequest(
    @Json(name = "bankCardNo")
    var bankCardNo: String? = null,
    @Json(name = "province")
    var province: String? = null,
    @Json(name = "city")
    var city: String? = null
)
