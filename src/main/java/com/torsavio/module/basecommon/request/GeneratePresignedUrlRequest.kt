package com.torsavio.module.basecommon.request

import com.squareup.moshi.Json

/**
 * 申请上传地址：每个文件名对应返回一个预签名地址
 */
data class GeneratePresignedUrlRequest(
    @Json(name = "fileNames")
    var fileNames: List<String>? = null,
)
