/*
 * Mutable result holder; by default needVerify is true and inPenalty false.
 */
package com.torsavio.module.basecommon.response.driver

data class FaceNeedVerifyRes(
    var inPenalty: Boolean = false,
    var msg: String? = null,
    //人脸使用
    var needVerify: Boolean = true,
    var faceAuthorized : Boolean? = false,
)
