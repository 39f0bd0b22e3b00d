package com.torsavio.module.basecommon.response.order

/**
 * 司机剩余可取消次数
 * @param dayAllowCancels 今日剩余次数
 * @param weekAllowCancels 本周剩余次数
 */
data class CancelRuleCountResponse(
    var dayAllowCancels: Int? = null,
    var weekAllowCancels: Int? = null,
)
