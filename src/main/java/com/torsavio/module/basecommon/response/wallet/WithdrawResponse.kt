package com.torsavio.module.basecommon.response.wallet

import com.squareup.moshi.Json

/**
 * 提现申请结果
 * @param withdrawNo 提现单号，用于查询提现详情
 */
data class WithdrawResponse(
    @Json(name = "withdrawNo") var withdrawNo: String? = null,
)
