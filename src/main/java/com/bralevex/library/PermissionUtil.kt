/*
 * Checks and requests location permissions through LocationUtil and PermissionManager, and turns
 * PermissionManager's numeric result into a granted or denied callback.
 */
package com.bralevex.library

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.bralevex.library.location.common.PermissionManager
import com.bralevex.library.location.common.util.LocationUtil

/**
 * Location permission checks for the home page.
 */
object PermissionUtil {

    /**
     * Both methods default to doing nothing, so a caller overrides only the outcome it needs.
     */
    interface Callback {
        fun onGranted() {}
        fun onDenied() {}
    }

    /**
     * Whether every foreground location permission is granted.
     */
    @JvmStatic
    fun isLocationGranted(context: Context): Boolean =
        LocationUtil.setupPermissions(false).all {
            // all is true when every permission is granted, and also when the list is empty.
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

    /**
     * Asks for the location permissions (background location included) and reports the outcome.
     */
    @JvmStatic
    fun requestLocation(activity: Activity, callback: Callback) {
        PermissionManager.instance.requestPermission(activity, true, {
            // A result of 0 counts as granted; any other value goes to onDenied.
            onResult { result ->
                if (result == 0) callback.onGranted() else callback.onDenied()
            }
        }, {})
    }
}
