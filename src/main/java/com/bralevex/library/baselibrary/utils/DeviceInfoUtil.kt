/*
 * Builds a plain-text block of device and app facts: Build fields, then the app's package, version
 * name and version code read through DeviceUtil from the application context. Each line goes
 * through the caller's format before the lines are joined.
 */
package com.bralevex.library.baselibrary.utils

import android.os.Build
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.util.device.DeviceUtil

object DeviceInfoUtil {
    /**
     * Device and app details, one "key: value" line each, every line passed through format;
     * ends with a blank line.
     */
    @JvmStatic
    fun getBaseInfo(format: (String) -> String): String {
        val context = BaseApplication.appContext
        val lines = listOf(
            "brand: ${Build.BRAND}",
            "model: ${Build.MODEL}",
            "manufacturer: ${Build.MANUFACTURER}",
            "android: ${Build.VERSION.RELEASE} (sdk ${Build.VERSION.SDK_INT})",
            "app: ${context.packageName} ${DeviceUtil.getVersionName(context)} (${DeviceUtil.getVersionCode(context)})"
        )
        // The postfix adds two newlines: one ends the last line and the other leaves the trailing
        // blank line. format runs once per line and never on the separators.
        return lines.joinToString(separator = "\n", postfix = "\n\n") { format(it) }
    }
}
