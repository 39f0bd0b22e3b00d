/*
 * Helpers for location setup: one reports whether GPS or network positioning is switched on, and
 * the other builds the list of permissions to request.
 */
package com.bralevex.library.location.common.util

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.os.Build

import androidx.annotation.Keep

@Keep
object LocationUtil {

    /**
     * Returns true when either provider is enabled. Any exception, such as a failed cast of the
     * system service, is printed and gives false.
     */
    fun gpsIsOpen(context: Context): Boolean {
        return try {
            val locationManager: LocationManager = context.getSystemService(
                Context.LOCATION_SERVICE
            ) as LocationManager
            // 判断GPS或网络定位是否开启
            val gpsProviderEnable = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER)
            val networkProviderEnable = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER)

            gpsProviderEnable || networkProviderEnable
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun setupPermissions(backgroundLocation: Boolean): Array<String> {
        var permissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        // Background location is a separate permission only from API 29 (Q). For example,
        // backgroundLocation true on API 28 still returns only fine and coarse.
        if (backgroundLocation
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        ) {
            permissions = permissions.plus(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        }
        return permissions
    }

}
