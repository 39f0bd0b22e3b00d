/*
 * Forwards lock and unlock to a wrapped Lock, a new ReentrantLock by default, and lets subclasses
 * reach it.
 */
package com.bralevex.library

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

open class LockWrapper(private val lock: Lock = ReentrantLock()): Lockable {
    override fun lock() {
        lock.lock()
    }

    override fun unlock() {
        lock.unlock()
    }

    protected fun getLock() = lock
}
