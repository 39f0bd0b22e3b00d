/*
 * Defines each system-message action as a pair of its numeric code and its text name. ALL collects
 * every pair so a lookup can go either way. Two pairs are equal only when both the number and the
 * name match.
 */
package com.bralevex.library

/**
 * Action codes of system messages and home tools (appCode): each pair is the numeric code the
 * server sends and the name a text code (MessageCodeParser) may use for it.
 * SystemMessageFragment.jump dispatches on the first value.
 */
object SystemMsgActionCode {
    /**
     * -1 sits outside the unbroken run of 100 to 121 used by the other codes.
     */
    val UNSUPPORTED_JUMP = Pair(-1, "unsupported_jump")
    val ROUTE_QUERY = Pair(100, "route_query")
    val ORDER_DETAIL = Pair(101, "order_detail")
    val WITHDRAW_DETAIL = Pair(102, "withdraw_detail")
    val WALLET_HOME = Pair(103, "wallet_home")
    val WALLET_DETAIL = Pair(104, "wallet_detail")
    val SELF_TEST = Pair(105, "self_test")
    val ORDER_DETAIL_OPTIONAL = Pair(106, "order_detail_optional")
    val ACTIVITY_LIST = Pair(107, "activity_list")
    val ACCOUNT = Pair(108, "account")
    val USER_INFO = Pair(109, "user_info")
    /**
     * NO_ACTION and NO_ACTION_OTHER are separate codes, 110 and 111, and are matched separately.
     */
    val NO_ACTION = Pair(110, "no_action")
    val NO_ACTION_OTHER = Pair(111, "no_action_other")
    val REPORT_DETAIL = Pair(112, "report_detail")
    val MESSAGE_SKIP = Pair(113, "message_skip")
    val INTEGRAL = Pair(114, "integral")
    val APPEAL_DETAIL = Pair(115, "appeal_detail")
    val HEAT_OVERLAY = Pair(116, "heat_overlay")
    val RELOAD_MESSAGES = Pair(117, "reload_messages")
    val APPEAL_ORDER = Pair(118, "appeal_order")
    val APPEAL_ORDER_DETAIL = Pair(119, "appeal_order_detail")
    val HOME = Pair(120, "home")
    /**
     * A new code must also be added to ALL, because lookups by number or name go through that
     * list.
     */
    val SPEECH = Pair(121, "speech")

    /** Every code, for lookups by number or name. */
    val ALL = listOf(
        UNSUPPORTED_JUMP, ROUTE_QUERY, ORDER_DETAIL, WITHDRAW_DETAIL, WALLET_HOME, WALLET_DETAIL,
        SELF_TEST, ORDER_DETAIL_OPTIONAL, ACTIVITY_LIST, ACCOUNT, USER_INFO, NO_ACTION,
        NO_ACTION_OTHER, REPORT_DETAIL, MESSAGE_SKIP, INTEGRAL, APPEAL_DETAIL, HEAT_OVERLAY,
        RELOAD_MESSAGES, APPEAL_ORDER, APPEAL_ORDER_DETAIL, HOME, SPEECH
    )
}
