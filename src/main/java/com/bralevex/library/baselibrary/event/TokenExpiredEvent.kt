/*
 * Event data carrying whether to show a tip and an optional message.
 */
package com.bralevex.library.baselibrary.event

data class TokenExpiredEvent(
        var needTips: Boolean = true,
        var msg: String? = null,
)
