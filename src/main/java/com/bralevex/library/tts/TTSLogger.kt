/*
 * Routes library log messages to Android's Log under a configurable tag and writes nothing unless
 * debug is true; init sets both the tag and the flag.
 */
package com.bralevex.library.tts

import android.util.Log

object TTSLogger {
    fun error(msg: String) {
        if (debug) {
            Log.e(tag, msg)
        }
    }

    fun debug(msg: String) {
        if (debug) {
            Log.d(tag, msg)
        }
    }

    /**
     * Stays "Logger" until init is called.
     */
    private var tag: String = "Logger"
    var debug: Boolean = false

    /**
     * 设置日志 tag 和 debug 开关
     */
    fun init(tag: String, debug: Boolean) {
        TTSLogger.debug = debug
        TTSLogger.tag = tag
    }
}
