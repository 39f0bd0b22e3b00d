package com.torsavio.module.basecommon.response.account

/**
 * Answer of POST app-bff/v1/logout/can/logoff: whether the account may be cancelled, and if not,
 * the reasons that block it.
 */
data class CanLogoffBean(
    var isCanLogoff: Boolean? = null,
    var reasons: List<Reason?>? = null,
) {
    data class Reason(
        var reason: String? = null,
    )
}
