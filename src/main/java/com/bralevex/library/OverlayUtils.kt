/*
 * Asks the system settings whether this app may draw over other apps.
 */
package com.bralevex.library

import android.content.Context
import android.provider.Settings

/**
 * Whether the app may draw over other apps (system alert windows).
 */
object OverlayUtils {
    fun canDrawOverlays(context: Context): Boolean = Settings.canDrawOverlays(context)
}
