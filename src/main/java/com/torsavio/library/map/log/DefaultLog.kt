/*
 * Singleton Logger writing to android.util.Log under one tag; log and error output appear only in
 * debug mode, while warnings are always written.
 */
package com.torsavio.library.map.log

import android.util.Log

class DefaultLog private constructor() : Logger {

    companion object {
        private var debugMode = false

        private var mInstance: DefaultLog? = null

        @JvmOverloads
        fun getInstance(tag: String, debug: Boolean = true): DefaultLog {
            // Only the first call sets the tag and debug flag, and later arguments are ignored, so
            // setTag alone changes the tag afterwards.
            if (mInstance == null) {
                mInstance = DefaultLog()
                mInstance?.TAG = tag
                debugMode = debug
            }
            return mInstance!!
        }
    }

    private var TAG: String = ""

    override fun log(msg: String) {
        if (debugMode) Log.d(TAG, msg)
    }

    override fun error(msg: String) {
        if (debugMode) Log.e(TAG, msg)
    }

    override fun warn(msg: String) {
        Log.w(TAG, msg)
    }

    fun setTag(tag: String) {
        TAG = tag
    }
}
