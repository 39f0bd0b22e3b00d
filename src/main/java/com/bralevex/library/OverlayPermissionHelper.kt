/*
 * Tells whether the app may draw over other apps; below API 23 this is always true, since there is
 * no runtime check there.
 */
package com.bralevex.library

import android.content.Context
import android.os.Build
import android.provider.Settings

/**
 * Floating window (draw over other apps) permission.
 */
object OverlayPermissionHelper {

    @JvmStatic
    fun canDrawOverlays(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)
}
