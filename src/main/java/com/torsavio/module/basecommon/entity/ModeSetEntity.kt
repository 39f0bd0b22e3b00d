package com.torsavio.module.basecommon.entity

/**
 * filterOrders defaults to a fresh empty list, not null, while the other fields default to null.
 */
data class ModeSetEntity(
    var driverNo: String? = null,
    var filterOrders: List<FilterOrder>? = ArrayList(),
    var hasFence: Boolean? = null
)
