package com.torsavio.module.basecommon.response.wallet

import com.squareup.moshi.Json

/**
 * 提现详情
 * @param funds 提现金额（分）
 * @param withdrawStatus 提现状态：1-处理中 2-交易完成 3-交易失败
 * @param applyTime 申请时间（毫秒）
 * @param withdrawTime 处理时间（毫秒）
 * @param arrivalTime 到账时间或预计到账时间（毫秒）
 * @param withdrawAccount 提现账户
 */
data class WithdrawInfo(
    @Json(name = "withdrawNo") var withdrawNo: String? = null,
    @Json(name = "funds") var funds: String? = null,
    @Json(name = "withdrawStatus") var withdrawStatus: Int? = null,
    @Json(name = "applyTime") var applyTime: Long? = null,
    @Json(name = "withdrawTime") var withdrawTime: Long? = null,
    @Json(name = "arrivalTime") var arrivalTime: Long? = null,
    @Json(name = "withdrawAccount") var withdrawAccount: String? = null,
    @Json(name = "remark") var remark: String? = null,
)
