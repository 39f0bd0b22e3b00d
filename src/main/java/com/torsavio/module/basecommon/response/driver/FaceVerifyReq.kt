/*
 * Immutable request pairing a verify type and token, both required.
 */
package com.torsavio.module.basecommon.response.driver

data class FaceVerifyReq(
    val faceIdVerifyType: String,
    val bizToken: String
)
