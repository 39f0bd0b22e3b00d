/*
 * Two start flags decide what gets logged. preInit and init only record the call, and stat writes
 * click events only once init has run. The custom error logs go straight to Log.e whatever the
 * flags are.
 */
package com.bralevex.library.baselibrary.utils

import android.content.Context
import android.util.Log
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.log.LogUtil

/**
 * App statistics: click events (named by string resources) and custom error logs. No analytics
 * service is linked in this build; events and logs are written to the log only, after init or
 * preInit.
 */
object UmengUtil {
    private const val TAG = "UmengUtil"

    /**
     * Volatile so that a flag set by init on one thread is seen by stat on another.
     */
    @Volatile
    private var started = false

    @Volatile
    private var preInitialized = false

    /**
     * Full start (logged-in user or forced).
     */
    @JvmStatic
    fun init(context: Context, debug: Boolean, appKey: String, channel: String) {
        // init sets both flags, so a full start also counts as pre-initialised.
        preInitialized = true
        started = true
        LogUtil.i(TAG, "init appKey=$appKey channel=$channel debug=$debug")
    }

    /**
     * Start without collecting events, before the user has logged in.
     */
    @JvmStatic
    fun preInit(context: Context, debug: Boolean, appKey: String, channel: String) {
        preInitialized = true
        LogUtil.i(TAG, "preInit appKey=$appKey channel=$channel debug=$debug")
    }

    /**
     * Counts a click event; the event id is the text of the string resource.
     */
    @JvmStatic
    fun stat(eventResId: Int) {
        // Before init, events are dropped, not queued for later.
        if (!started) return
        val eventId = try {
            BaseApplication.appContext.getString(eventResId)
        } catch (e: Exception) {
            // An id with no string resource falls back to its decimal value as the event id.
            eventResId.toString()
        }
        LogUtil.i(TAG, "event: $eventId")
    }

    @JvmStatic
    fun generateCustomLog(throwable: Throwable, type: String) {
        // Logs the throwable's stack trace under the type tag. Neither overload checks the start
        // flags.
        Log.e(TAG, "custom log [$type]", throwable)
    }

    @JvmStatic
    fun generateCustomLog(message: String, type: String) {
        Log.e(TAG, "custom log [$type] $message")
    }
}
