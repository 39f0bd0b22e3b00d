/*
 * Reports whether the app is exempt from the system's battery optimisation.
 */
package com.bralevex.library.util.device

import android.content.Context
import android.os.Build
import android.os.PowerManager

/**
 * Battery optimisation state of the app.
 */
object BatteryUtil {

    /**
     * Whether the system leaves the app out of battery optimisation (needed to keep taking orders
     * in the background). Always true before Android M.
     */
    @JvmStatic
    fun isIgnoringBatteryOptimizations(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true
        // Without a PowerManager the app is reported as exempt.
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as? PowerManager ?: return true
        return powerManager.isIgnoringBatteryOptimizations(context.packageName)
    }
}
