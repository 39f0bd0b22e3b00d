/*
 * Holds one optional capPriceTips string, which is null when not supplied.
 */
package com.torsavio.module.basecommon.response.order

data class Tail(
    val capPriceTips: String? = null
)
