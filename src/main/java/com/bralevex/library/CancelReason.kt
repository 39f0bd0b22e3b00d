package com.bralevex.library

/**
 * One cancel reason: type 0 is a preset text, type 1 the "other" entry with typed text.
 */
data class CancelReason(val type: Int, val reasonText: String, var checked: Boolean)
