/*
 * Implemented by the system message screen; both calls carry the message's appCode and skipId,
 * either of which may be null.
 */
package com.bralevex.library

/**
 * The actions of SystemMessageFragment.jump that need the system message screen itself: opening
 * the activity a message names (MESSAGE_SKIP) and re-checking the audit (RELOAD_MESSAGES).
 */
interface MessageSkipListener {

    fun handleSkip(appCode: Int?, skipId: String?)

    fun reloadMessages(appCode: Int?, skipId: String?)
}
