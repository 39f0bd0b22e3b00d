/*
 * Holds one captcha result; the two durations and sid are optional and default to null.
 */
package com.bralevex.library.login.entity

data class CaptchaData(
    val appid: String,
    val ret: Int,
    val ticket: String,
    val randstr: String,
    val verifyDuration: Int? = null,
    val actionDuration: Int? = null,
    val sid: String? = null,
)
