/*
 * Moshi maps an order count plus amount and time as BigDecimal, so decimals stay exact; every
 * field may be null.
 */
package com.torsavio.module.basecommon.response.driver

import com.squareup.moshi.Json
import java.io.Serializable
import java.math.BigDecimal

data class TodaySummary(
    @Json(name = "orderCount") var orderCount: Int? = null,
    @Json(name = "amount") var amount: BigDecimal? = null,
    @Json(name = "time") var time: BigDecimal? = null
) : Serializable
