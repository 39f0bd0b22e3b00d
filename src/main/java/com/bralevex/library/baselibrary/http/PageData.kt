package com.bralevex.library.baselibrary.http

import com.squareup.moshi.JsonClass

/**
用于接收后台分页实体
*/
@JsonClass(generateAdapter = true)
data class PageData<T>(
    var total: Int=0,
    var pages: Int=0,
    var pageNum: Int=0,
    var pageSize: Int=0,
    var list: List<T>?= null
)
