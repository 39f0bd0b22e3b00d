/*
 * Lists the simple class names of permission-only screens, so lookups can skip them by name.
 */
package com.bralevex.library

import com.bralevex.library.location.common.PermissionActivity

/**
 * Simple names of the screens that only ask for a permission and close again: they never host an
 * app-wide dialog (ActivityLifecycleManager.getLastAliveActivity skips them).
 */
object PermissionActivityNames {

    @JvmField
    val permissionActivityNames: Array<String> = arrayOf(PermissionActivity::class.java.simpleName)
}
