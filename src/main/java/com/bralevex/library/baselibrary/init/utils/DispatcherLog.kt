/*
 * One debug switch, shared by all callers, gates the info lines; errors go to Logcat under the
 * same tag regardless of it.
 */
package com.bralevex.library.baselibrary.init.utils

import android.util.Log

/**
 * Log of the start-up task dispatcher; debug lines only while debug is on, errors always.
 */
object DispatcherLog {
    private const val TAG = "TaskDispatcher"

    /**
     * Volatile so that a switch made on one thread is seen by tasks on the executor threads.
     */
    @Volatile
    private var debug = false

    @JvmStatic
    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    @JvmStatic
    fun isDebug(): Boolean = debug

    @JvmStatic
    fun i(msg: String) {
        if (debug) Log.i(TAG, msg)
    }

    @JvmStatic
    fun e(msg: String, throwable: Throwable? = null) {
        // throwable may be null, in which case only the message is logged.
        Log.e(TAG, msg, throwable)
    }
}
