/*
 * Gives the message list, through static calls usable from Java, the SystemMsgActionCode values
 * for the support and team message sources.
 */
package com.bralevex.library

/**
 * Message sources (appCode) that the message list shows in their own way. Each is the action code
 * pair the message's taps are dispatched with (SystemMessageFragment.jump):
 * - support: customer-service messages quoting order numbers; each number opens that order;
 * - team: team appeal notices ("前往申诉>>"); the message opens the appeal list.
 */
object AppCodeConfig {

    @JvmStatic
    fun getSupportCodes() = SystemMsgActionCode.ORDER_DETAIL

    @JvmStatic
    fun getTeamCodes() = SystemMsgActionCode.APPEAL_ORDER
}
