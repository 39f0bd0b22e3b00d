package com.torsavio.module.basecommon.response.account

/**
 * Answer of GET app-bff-common/v1/logout/visable/{phoneNo}: whether the cancel-account row shows.
 */
data class LogoutVisibleBean(
    var logoutVisable: Boolean? = null,
)
