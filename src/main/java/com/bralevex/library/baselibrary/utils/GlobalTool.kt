package com.bralevex.library.baselibrary.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Process-wide threading helpers: a main-thread Handler created on first use, and a registry of
 * named executors shared by all callers. getExecutor locks the registry map, so concurrent first
 * calls for one name get the same pool.
 */
object GlobalTool {
    /**
     * Handler of the main thread.
     */
    @JvmStatic
    val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Only touched inside synchronized(executors), since HashMap itself is not thread safe.
     */
    private val executors = HashMap<String, ExecutorService>()

    /**
     * One executor per name, made on first use; its threads are named after it and end after
     * 30 s without work.
     */
    @JvmStatic
    fun getExecutor(name: String): ExecutorService = synchronized(executors) {
        // A shut-down executor under the same name is replaced by a fresh one, so callers always
        // get a pool that accepts tasks.
        executors[name]?.takeUnless { it.isShutdown } ?: run {
            val count = AtomicInteger()
            // Two core and two maximum threads with an unbounded queue, so extra tasks wait in
            // line and no more threads are started. Daemon threads do not keep the process's JVM
            // from exiting.
            ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS, LinkedBlockingQueue()) { runnable ->
                Thread(runnable, "$name-${count.incrementAndGet()}").apply { isDaemon = true }
            }.also {
                // Lets even the core threads die after 30 s idle, so an unused pool holds no
                // threads.
                it.allowCoreThreadTimeOut(true)
                executors[name] = it
            }
        }
    }
}
