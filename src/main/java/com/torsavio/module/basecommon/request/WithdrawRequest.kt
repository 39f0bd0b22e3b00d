package com.torsavio.module.basecommon.request

import com.squareup.moshi.Json

/**
 * 提现
 * @param amount 提现金额（分）
 */
data class WithdrawRequest(
    @Json(name = "amount")
    var amount: String? = null,
)
