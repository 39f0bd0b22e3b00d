/*
 * Holds whether captcha is switched on and which app id it uses.
 */
package com.bralevex.library.login.entity

data class CaptchaConfig(
    val isOpenCaptcha: Boolean? = false,
    val captchaAppId: String? = "",
)
