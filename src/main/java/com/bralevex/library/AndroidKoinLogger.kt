/*
 * Forwards Koin log messages to Android logcat under one fixed tag, mapping debug, info and error
 * to matching log priorities.
 */
package com.bralevex.library

import android.util.Log
import org.koin.log.Logger

class AndroidKoinLogger : Logger {

    private val tag = "KOIN"

    override fun debug(msg: String) {
        Log.d(tag, msg)
    }

    override fun info(msg: String) {
        Log.i(tag, msg)
    }

    override fun error(msg: String) {
        Log.e(tag, "[ERROR] - $msg")
    }
}
