/*
 * Immutable result; only code is required, and passed defaults false.
 */
package com.torsavio.module.basecommon.response.driver

data class FaceVerifyRes(
    val code: Int,
    val error: String? = null,
    val resultMsg: String? = null,
    val passed: Boolean = false
)
