/*
 * Application-wide lifecycle callback that counts started activities to tell when the whole app
 * leaves the foreground. Only started and stopped matter. When the count drops to zero, the
 * stopped activity is checked, and a long toast with the app's label is shown unless that activity
 * is finishing, is being recreated for a configuration change, or is on the avoid list. get hands
 * out one lazily created instance, and it receives callbacks only once registered with the
 * Application.
 */
package com.bralevex.library.safetyguard

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.widget.Toast
import com.bralevex.library.log.LogUtil

/**
 * Anti-hijack guard: when the app's last visible activity stops without finishing (another window
 * or app has come to the front), the driver is told that the app now runs in the background.
 * Activities on the avoid list never trigger the notice.
 */
class SafetyLifecycle private constructor() : Application.ActivityLifecycleCallbacks {
    /**
     * Read and written only under synchronized(avoid), so addAvoid may run on any thread.
     */
    private val avoid = HashSet<String>()
    private var startedCount = 0

    /**
     * className: the activity's fully qualified class name.
     */
    fun addAvoid(className: String) {
        synchronized(avoid) { avoid.add(className) }
    }

    private fun isAvoided(activity: Activity): Boolean = synchronized(avoid) { activity.javaClass.name in avoid }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
    }

    override fun onActivityStopped(activity: Activity) {
        // The guard keeps the count from going negative when a stop arrives without a matching
        // start, e.g. for an activity started before registration.
        if (startedCount > 0) startedCount--
        if (startedCount == 0 && !activity.isFinishing && !activity.isChangingConfigurations && !isAvoided(activity)) {
            val label = activity.applicationInfo.loadLabel(activity.packageManager)
            LogUtil.w(TAG, "app left the foreground from ${activity.javaClass.simpleName}")
            Toast.makeText(activity.applicationContext, "${label}已进入后台运行，请注意账号安全", Toast.LENGTH_LONG).show()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        private const val TAG = "SafetyLifecycle"
        private val instance by lazy { SafetyLifecycle() }

        @JvmStatic
        fun get(): SafetyLifecycle = instance
    }
}
