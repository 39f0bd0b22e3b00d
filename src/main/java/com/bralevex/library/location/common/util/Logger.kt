/*
 * A single-method sink; the implementation decides where each line goes.
 */
package com.bralevex.library.location.common.util

/**
 * Sink for the location module's log lines.
 */
interface Logger {
    fun write(msg: String)
}
