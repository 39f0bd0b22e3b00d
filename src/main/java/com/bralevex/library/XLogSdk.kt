/*
 * Records a log capture request in the local log and as a key-value entry in the cloud log.
 */
package com.bralevex.library

import com.bralevex.library.log.LogUtil

/**
 * Log capture on request: a push (showRegion -1) or the app asks for the logs of a kind (type) to
 * be captured; the request is written to the log and reported to the cloud log.
 */
class XLogSdk {

    fun captureLog(type: Int, isPush: Boolean = false) {
        LogUtil.i("XLogSdk", "captureLog type=$type isPush=$isPush")
        // A failure from the cloud logger is caught and written to the local log, so captureLog
        // never throws it.
        try {
            ClsLogger.instance.logKeyValue("captureLog", "type=$type isPush=$isPush", "capture")
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }
}

/**
 * One shared instance, created when this file's class loads.
 */
val xLogSdk = XLogSdk()
