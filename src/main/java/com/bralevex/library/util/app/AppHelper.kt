/*
 * Helpers for the app's process, number text, the dialer and location provider state. Each helper
 * returns a fallback value or only logs on failure instead of throwing: "", true, false, or
 * nothing.
 */
package com.bralevex.library.util.app

import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Process
import android.text.TextUtils
import com.bralevex.library.log.LogUtil
import java.io.File

object AppHelper {
    /**
     * The text is trimmed before matching. "12" and "12.50" match; ".5", "12.", "-1" and "1,000"
     * do not.
     */
    private val NUMBER = Regex("^[0-9]+(\\.[0-9]+)?$")

    /**
     * Name of the current process (API 28+ from Application, otherwise /proc/self/cmdline).
     */
    @JvmStatic
    fun getProcessName(): String {
        if (Build.VERSION.SDK_INT >= 28) {
            // An empty name from Application falls through to the /proc read.
            Application.getProcessName()?.let { if (it.isNotEmpty()) return it }
        }
        return try {
            // cmdline holds NUL-separated arguments, so the text before the first NUL is the
            // process name. Any read failure gives "", which isMainProcess counts as the main
            // process.
            File("/proc/${Process.myPid()}/cmdline").readText().substringBefore('\u0000').trim()
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * True when processName is the app's main process (named after the package). An unknown name
     * counts as the main process.
     */
    @JvmStatic
    fun isMainProcess(context: Context, processName: String?): Boolean {
        if (TextUtils.isEmpty(processName)) return true
        // A process such as "com.example:push" matches neither the package name nor
        // applicationInfo.processName, so it is not main. A main process renamed in the manifest
        // still matches the second test.
        return processName == context.packageName || processName == context.applicationInfo.processName
    }

    /**
     * A non-negative decimal number such as "12" or "12.50".
     */
    @JvmStatic
    fun isNumber(text: String?): Boolean = text != null && NUMBER.matches(text.trim())

    /**
     * Opens the dialer with the number filled in; the driver places the call.
     */
    @JvmStatic
    fun callPage(context: Context?, phone: String?) {
        if (context == null || TextUtils.isEmpty(phone)) return
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK. A missing dialer is only logged.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            LogUtil.e("AppHelper", "callPage failed", e)
        }
    }

    @JvmStatic
    fun getGpsState(context: Context?): Boolean = providerEnabled(context, LocationManager.GPS_PROVIDER)

    @JvmStatic
    fun getNetLocationState(context: Context?): Boolean = providerEnabled(context, LocationManager.NETWORK_PROVIDER)

    private fun providerEnabled(context: Context?, provider: String): Boolean {
        // A missing LocationManager, or an exception from isProviderEnabled, reads as disabled.
        val manager = context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        return try {
            manager.isProviderEnabled(provider)
        } catch (e: Exception) {
            false
        }
    }

}
