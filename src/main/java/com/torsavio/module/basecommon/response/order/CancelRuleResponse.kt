package com.torsavio.module.basecommon.response.order

/**
 * 司机取消订单规则
 * @param enable 1 规则生效
 * @param unaccountable 1 可无责取消（等待超时且距上车点足够近）
 * @param ruleId 规则ID，查询剩余取消次数时使用
 * @param orderCancel 当前订单能否取消，不能时附带提示
 * @param unaccountableRule 无责取消条件
 */
data class CancelRuleResponse(
    var enable: Int? = null,
    var unaccountable: Int? = null,
    var ruleId: Long? = null,
    var orderCancel: OrderCancel? = null,
    var unaccountableRule: UnaccountableRule? = null,
) {
    data class OrderCancel(
        var enable: Boolean? = null,
        var msg: String? = null,
    )

    /**
     * @param maxWaitingTime 等待时长上限（分钟）
     * @param maxWaitingDistance 距上车点的距离上限（米）
     */
    data class UnaccountableRule(
        var maxWaitingTime: Int? = null,
        var maxWaitingDistance: Int? = null,
    )
}
