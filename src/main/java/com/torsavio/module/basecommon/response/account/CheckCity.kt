package com.torsavio.module.basecommon.response.account

/**
 * Answer of GET app-bff/v1/checkCity: whether the service is open in the given city.
 */
data class CheckCity(
    var enable: Boolean? = null,
)
