package com.torsavio.module.basecommon.request

import com.squareup.moshi.Json

/**
 * Function: 账单列表请求类
 **/
data class BillListRequest(
    @Json(name = "pageNum")
    var pageNum: Int? = null,
    @Json(name = "pageSize")
    var pageSize: Int? = null,
    @Json(name = "typeId")
    var typeId: Array<Int?>? = null,
    @Json(name = "startTime")
    var startTime: Long? = null,
    @Json(name = "endTime")
    var endTime: Long? = null,
    @Json(name = "direction")
    var direction: Int? = null
)
