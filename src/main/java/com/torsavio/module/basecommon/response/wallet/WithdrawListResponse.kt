package com.torsavio.module.basecommon.response.wallet

import com.squareup.moshi.Json

/**
 * 提现记录分页列表
 */
data class WithdrawListResponse(
    @Json(name = "total") var total: Int? = null,
    @Json(name = "pages") var pages: Int? = null,
    @Json(name = "pageNum") var pageNum: Int? = null,
    @Json(name = "pageSize") var pageSize: Int? = null,
    @Json(name = "list") var list: MutableList<WithdrawListItem>? = null,
) {
    /**
     * @param funds 提现金额（分）
     * @param status 提现状态：1-处理中 2-交易完成 3-交易失败
     * @param withdrawTime 提现时间（毫秒）
     */
    data class WithdrawListItem(
        @Json(name = "withdrawNo") var withdrawNo: String? = null,
        @Json(name = "funds") var funds: String? = null,
        @Json(name = "status") var status: Int? = null,
        @Json(name = "statusShow") var statusShow: String? = null,
        @Json(name = "withdrawTime") var withdrawTime: Long? = null,
    )
}
