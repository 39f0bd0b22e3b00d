/*
 * Adapts a drive route plan result into a single nullable route id for a Kotlin callback.
 */
package com.bralevex.library.tencent

import com.tencent.navix.api.model.NavDriveRoute
import com.tencent.navix.api.model.NavError
import com.tencent.navix.api.model.NavRoutePlan
import com.tencent.navix.api.plan.DriveRoutePlanRequestCallback

/**
 * Hands the id of the first route found to callback, or null when the search failed.
 */
class RouteSearchFunctionAdapter(private val callback: (String?) -> Unit) : DriveRoutePlanRequestCallback {
    override fun onResultCallback(plan: NavRoutePlan<NavDriveRoute>?, error: NavError?) {
        // Any error gives null even when routes came back; a null plan or an empty route list also
        // gives null.
        callback(if (error != null) null else plan?.routes?.firstOrNull()?.routeId)
    }
}
