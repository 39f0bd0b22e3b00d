/*
 * Each pool is created lazily, once, under the lock and dropped by destroy; after that the init
 * calls can create fresh pools.
 */
package com.bralevex.library.netty.protobuf.util

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Two pools of the client: a single boss thread for connecting and a work pool for sending.
 */
class ExecutorFactory {

    private var mBossPool: ExecutorService? = null

    private var mWorkPool: ExecutorService? = null

    @Synchronized
    fun initBossLoopGroup() {
        if (mBossPool == null) {
            mBossPool = Executors.newSingleThreadExecutor { r -> Thread(r, "netty-boss") }
        }
    }

    @Synchronized
    fun initWorkLoopGroup(size: Int) {
        if (mWorkPool == null) {
            mWorkPool = Executors.newFixedThreadPool(size) { r -> Thread(r, "netty-work") }
        }
    }

    fun execBossTask(task: () -> Unit) {
        // When the pool is missing or shut down, the task is dropped and never runs.
        mBossPool?.takeIf { !it.isShutdown }?.execute(task)
    }

    fun execWorkTask(task: () -> Unit) {
        mWorkPool?.takeIf { !it.isShutdown }?.execute(task)
    }

    @Synchronized
    fun destroy() {
        // The boss pool is interrupted at once, while the work pool finishes its queued sends but
        // accepts no new ones.
        mBossPool?.shutdownNow()
        mBossPool = null
        mWorkPool?.shutdown()
        mWorkPool = null
    }
}
