package com.torsavio.module.basecommon.event

/**
 * The app's single events reported to the backend (AppEventRequest.eventType / eventDesc).
 */
enum class AppEventType(val type: Int, val desc: String) {
    EXIT_APP(1, "退出app"),
    RECORDER_START(2, "开始录音"),
    RECORDER_STOP(3, "停止录音"),
    RECORDER_EXCEPTION(4, "录音异常"),
    PHONE_CALL(5, "电话状态变化"),
}
