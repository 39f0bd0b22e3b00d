/*
 * Moshi maps the fatigue reply, and tired stays false when the key is absent.
 */
package com.torsavio.module.basecommon.response.driver

import com.squareup.moshi.Json

data class TiredResponse(
    @Json(name = "tired") var tired: Boolean = false,
    @Json(name = "alertMessage") var alertMessage: String? = null // 疲劳驾驶提示语
)
