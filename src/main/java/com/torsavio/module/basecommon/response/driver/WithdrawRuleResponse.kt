/*
 * Carries withdrawal rules mapped from JSON with Moshi: two count fields plus minimum and maximum
 * amounts as BigDecimal, every field nullable.
 */
package com.torsavio.module.basecommon.response.driver

import com.squareup.moshi.Json
import java.math.BigDecimal

data class WithdrawRuleResponse(
    @Json(name = "limitApplyCount")
    var limitApplyCount: Int? = null,
    @Json(name = "withdrawCount")
    var withdrawCount: Int? = null,
    @Json(name = "maxWithdrawMoney")
    var maxWithdrawMoney: BigDecimal? = null,
    @Json(name = "minWithdrawMoney")
    var minWithdrawMoney: BigDecimal? = null
)
