/*
 * Starts system settings screens by intent: either this app's details page, picked by a package
 * URI, or the location source settings.
 */
package com.bralevex.library.permission.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Opens the system pages where the user turns a permission or the location service on by hand.
 */
object ManuallyPermission {
    fun gotoAppDetailSettingIntent(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.fromParts("package", activity.packageName, null))
        // Unlike gotoLocationSetting, this call catches no exception.
        activity.startActivity(intent)
    }

    /** Returns false when no screen handles the location settings. */
    fun gotoLocationSetting(activity: Activity): Boolean {
        return try {
            // A missing handler throws ActivityNotFoundException, which is caught here and turned
            // into false.
            activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            true
        } catch (e: android.content.ActivityNotFoundException) {
            false
        }
    }
}
