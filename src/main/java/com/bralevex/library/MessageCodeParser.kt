/*
 * Parses the trimmed text as a number first, then matches names while ignoring case.
 */
package com.bralevex.library

/**
 * Turns a text action code into the numeric appCode: either the number itself ("101") or the
 * name of a SystemMsgActionCode ("order_detail"). Anything else gives null.
 */
object MessageCodeParser {

    fun parse(code: String?): Int? {
        val text = code?.trim()
        if (text.isNullOrEmpty()) return null
        text.toIntOrNull()?.let { return it }
        // For example, " ORDER_DETAIL " is trimmed, matched case-insensitively, and returns that
        // pair's code.
        return SystemMsgActionCode.ALL.firstOrNull { it.second.equals(text, true) }?.first
    }
}
