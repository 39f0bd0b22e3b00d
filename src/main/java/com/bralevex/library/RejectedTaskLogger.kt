package com.bralevex.library

import com.bralevex.library.baselibrary.utils.UmengUtil

import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadPoolExecutor

/**
 * Handles tasks that GlobalExecutor's pool refuses by sending a custom log through UmengUtil. The
 * task is neither rerun nor queued again.
 */
internal object RejectedTaskLogger: RejectedExecutionHandler {
    override fun rejectedExecution(task: Runnable?, executor: ThreadPoolExecutor?) {
        // A null task shows up as "null" inside the brackets.
        val message = "Task rejected, too many task! becauseOf [ ${task?.toString()} ]"
        UmengUtil.generateCustomLog(message, "GlobalExecutor")
    }
}
