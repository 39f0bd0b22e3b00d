package com.talrivan.driver.security

import android.content.Context
import android.os.Process
import android.util.Log
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Repeats the Frida checks while the app runs and ends the process when one finds it. The
 * schedules are shared by the process, so stopMonitoring on any instance stops them.
 */
class SecurityMonitor(context: Context) {
    private val appContext: Context = context.applicationContext ?: context

    /**
     * Application-level check: the full FridaDetection.checkFrida every CHECK_INTERVAL_SECONDS.
     */
    fun startMonitoring() {
        synchronized(lock) {
            if (appTask != null) return
            appTask = scheduler().scheduleWithFixedDelay({
                if (FridaDetection.checkFrida()) onThreat("app")
            }, SecurityConfig.CHECK_INTERVAL_SECONDS, SecurityConfig.CHECK_INTERVAL_SECONDS, TimeUnit.SECONDS)
        }
        Log.i(TAG, "monitoring started for ${appContext.packageName}")
    }

    /**
     * Process-level check: the memory map and thread names of this process, every second, so an
     * agent attached later is found quickly.
     */
    fun startNativeMonitoring() {
        synchronized(lock) {
            if (nativeTask != null) return
            nativeTask = scheduler().scheduleWithFixedDelay({
                if (FridaDetection.checkProcess()) onThreat("process")
            }, 1, 1, TimeUnit.SECONDS)
        }
    }

    fun stopMonitoring() {
        synchronized(lock) {
            appTask?.cancel(false)
            nativeTask?.cancel(false)
            appTask = null
            nativeTask = null
            executor?.shutdownNow()
            executor = null
        }
    }

    private fun onThreat(source: String) {
        Log.e(TAG, "security threat detected by the $source check, ending the process")
        stopMonitoring()
        Process.killProcess(Process.myPid())
    }

    companion object {
        private const val TAG = "SecurityMonitor"
        private val lock = Any()
        private var executor: ScheduledExecutorService? = null
        private var appTask: ScheduledFuture<*>? = null
        private var nativeTask: ScheduledFuture<*>? = null

        private fun scheduler(): ScheduledExecutorService =
            executor ?: Executors.newSingleThreadScheduledExecutor { runnable ->
                Thread(runnable, "security-monitor").apply { isDaemon = true }
            }.also { executor = it }
    }
}
