package com.torsavio.module.basecommon.event

/**
 * Call states reported with AppEventType.PHONE_CALL during an order.
 */
enum class PhoneCallEvent(val desc: String) {
    IDLE("空闲"),
    OFFHOOK("通话中"),
    RINGING("来电响铃"),
}
