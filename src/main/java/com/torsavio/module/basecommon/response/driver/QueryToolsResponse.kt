/*
 * Moshi maps each JSON key of a tool entry onto a same-named nullable field that defaults to null.
 */
package com.torsavio.module.basecommon.response.driver

import com.squareup.moshi.Json

data class QueryToolsResponse(
    @Json(name = "title") var title: String? = null,
    @Json(name = "icon") var icon: String? = null,
    @Json(name = "skipId") var skipId: String? = null,
    @Json(name = "appCode") var appCode: Int? = null
)
