/*
 * Checks whether another app is installed.
 */
package com.bralevex.library.util.device

import android.content.Context
import android.content.pm.PackageManager

object IntentUtil {
    /** Whether an app with [packageName] is installed. */
    @JvmStatic
    fun hasPackageInstalled(context: Context, packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) return false
        return try {
            // On Android 11 and later, a package that this app's manifest queries do not make
            // visible also reads as not installed.
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
