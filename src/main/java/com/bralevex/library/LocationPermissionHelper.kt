/*
 * Wraps PermissionManager and LocationUtil behind static calls. It requests the permissions, then
 * by the result code runs the action, sends the driver to the location settings or shows a toast.
 * Two helpers also classify activities by their simple class name, so an activity of the same name
 * in another package counts as well.
 */
package com.bralevex.library

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.bralevex.library.location.common.PermissionManager
import com.bralevex.library.location.common.util.LocationUtil
import com.dorrenor.widget.toast.ToastUtils

/**
 * Location permission and GPS checks before work that needs the driver's position (going online,
 * restoring an order, the floating window, the region and heat map screens).
 */
object LocationPermissionHelper {

    /**
     * Returns the object itself, so Java callers can use LocationPermissionHelper.getInstance().
     */
    @JvmStatic
    val instance: LocationPermissionHelper
        get() = this

    /**
     * The foreground location permissions the app needs to locate the driver.
     */
    @JvmStatic
    val allPermissions: Array<String>
        get() = LocationUtil.setupPermissions(false)

    /**
     * Asks for the location permissions (with background location when [background]) and runs
     * [action] once they are granted. With location services off the driver is sent to the
     * location settings; a refusal shows a toast.
     */
    @JvmStatic
    fun checkAndRequestPermissions(activity: Activity, background: Boolean, action: () -> Unit) {
        PermissionManager.instance.requestPermission(activity, background, {
            // Result 0 runs the action and -1 goes to the GPS check with a tip; any other value
            // only shows the toast.
            onResult { result ->
                when (result) {
                    0 -> action()
                    -1 -> checkGps(activity, true)
                    else -> ToastUtils.showToast("请开启定位权限，否则无法接单")
                }
            }
        }, {})
    }

    /**
     * Same as checkAndRequestPermissions without background location.
     */
    @JvmStatic
    fun requestAllPermissions(context: Context?, action: () -> Unit) {
        // A null or non-Activity context returns without asking and without running the action.
        val activity = context as? Activity ?: return
        checkAndRequestPermissions(activity, false, action)
    }

    /**
     * With location services off, tells the driver (when [showTip]) and opens the location settings.
     * Returns whether they are on.
     */
    @JvmStatic
    fun checkGps(activity: Activity, showTip: Boolean): Boolean {
        // With location on, the settings screen is never opened.
        if (LocationUtil.gpsIsOpen(activity)) return true
        if (showTip) {
            ToastUtils.showToast("请打开手机定位服务")
        }
        // false is returned whether or not the settings screen opened.
        try {
            activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        } catch (e: Exception) {
            // no settings screen on this device
        }
        return false
    }

    /**
     * Screens that only ask for a permission and close again.
     */
    fun isPermissionActivity(activity: Activity): Boolean =
        PermissionActivityNames.permissionActivityNames.contains(activity.javaClass.simpleName)

    /**
     * Screens that only pass the driver on (the permission screens): no volume check runs on them.
     */
    fun isRouteActivity(activity: Activity): Boolean = isPermissionActivity(activity)
}
