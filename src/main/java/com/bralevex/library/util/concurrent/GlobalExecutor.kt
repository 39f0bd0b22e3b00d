/*
 * Lazily builds one shared IO thread pool. getIOExecutor wraps it, so each task runs with "#tag"
 * added to the thread name, and the old name comes back afterwards. Handler setters and destroy
 * share the object's monitor with pool creation. After destroy, the next submission builds a fresh
 * pool with the current handlers.
 */
package com.bralevex.library.util.concurrent

import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * One shared pool for IO work. getIOExecutor(tag) hands out an Executor on that pool whose tasks
 * run under a thread name carrying the tag. destroy() shuts the pool down; the next use makes a new
 * one.
 */
object GlobalExecutor {
    /**
     * The queue is bounded. Up to 4 threads run until 256 tasks are waiting; only then more
     * threads start, up to 32. Beyond that the rejection handler runs, and by default it throws
     * RejectedExecutionException.
     */
    private const val CORE_SIZE = 4
    private const val MAX_SIZE = 32
    private const val QUEUE_SIZE = 256
    private const val KEEP_ALIVE_SECONDS = 30L

    @Volatile
    private var rejectedHandler: RejectedExecutionHandler = ThreadPoolExecutor.AbortPolicy()

    /**
     * The handler is read when a thread is created, so only threads started after this call get
     * it.
     */
    @Volatile
    private var uncaughtHandler: Thread.UncaughtExceptionHandler? = null

    private var pool: ThreadPoolExecutor? = null
    private val threadCount = AtomicInteger()

    @JvmStatic
    fun setRejectedExecutionHandler(handler: RejectedExecutionHandler) {
        rejectedHandler = handler
        // The handler also goes to the live pool, and it is kept for any pool built later.
        synchronized(this) { pool?.rejectedExecutionHandler = handler }
    }

    @JvmStatic
    fun setUncaughtExceptionHandler(handler: Thread.UncaughtExceptionHandler) {
        uncaughtHandler = handler
    }

    @JvmStatic
    fun getIOExecutor(tag: String): Executor = Executor { command ->
        ioPool().execute {
            val thread = Thread.currentThread()
            val name = thread.name
            // For example, "global-io-3" runs a task as "global-io-3#upload". The finally restores
            // the name even if the task throws.
            thread.name = "$name#$tag"
            try {
                command.run()
            } finally {
                thread.name = name
            }
        }
    }

    @JvmStatic
    fun destroy() {
        synchronized(this) {
            // shutdown lets queued and running tasks finish but refuses new ones on this pool. New
            // calls build a new pool instead.
            pool?.shutdown()
            pool = null
        }
    }

    @Synchronized
    private fun ioPool(): ThreadPoolExecutor = pool ?: ThreadPoolExecutor(
        CORE_SIZE, MAX_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
        LinkedBlockingQueue(QUEUE_SIZE),
        ThreadFactory { runnable ->
            Thread(runnable, "global-io-${threadCount.incrementAndGet()}").apply {
                // Daemon threads do not keep the process alive. threadCount is not reset, so
                // thread numbers keep rising across pools.
                isDaemon = true
                uncaughtHandler?.let { uncaughtExceptionHandler = it }
            }
        },
        rejectedHandler
    ).also {
        // Core threads also end after 30 s idle, so an unused pool holds no threads.
        it.allowCoreThreadTimeOut(true)
        pool = it
    }
}
