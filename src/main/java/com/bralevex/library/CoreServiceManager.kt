/*
 * A lazily created process-wide singleton whose init runs its body once; later calls return at
 * once.
 */
package com.bralevex.library

import com.bralevex.library.log.LogUtil

/**
 * Entry point SdkInitializer calls for a logged-in driver before the other SDKs start. The
 * services a driver needs (foreground service, push channel, TCP) are started by the home screen
 * (MainPresenter); this records that the core start has run, once per process.
 */
class CoreServiceManager private constructor() {
    @Volatile
    var isInitialized = false
        private set

    /**
     * Synchronized so two threads can't both pass the check and log twice; the volatile flag lets
     * unsynchronized readers see it set.
     */
    @Synchronized
    fun init() {
        if (isInitialized) return
        isInitialized = true
        LogUtil.i("CoreServiceManager", "core services ready")
    }

    companion object {
        /**
         * Renames the private getter, whose default JVM name would clash with getInstance().
         */
        @get:JvmName("instanceValue")
        private val instance by lazy { CoreServiceManager() }

        @JvmStatic
        fun getInstance(): CoreServiceManager = instance
    }
}
