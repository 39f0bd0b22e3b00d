package com.bralevex.library

import com.bralevex.library.baselibrary.utils.UmengUtil

/**
 * Sends throwables that escape GlobalExecutor threads to UmengUtil's custom log.
 */
internal object UncaughtExceptionLogger: Thread.UncaughtExceptionHandler {
    override fun uncaughtException(t: Thread?, e: Throwable) {
        UmengUtil.generateCustomLog(e, "GlobalExecutor")
    }
}
