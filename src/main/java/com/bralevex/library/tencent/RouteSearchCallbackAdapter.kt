/*
 * Adapts the navigator's drive route plan result into the map library's CalculateRouteCallback. An
 * error, or a plan with no routes, becomes onCalculateRouteFail; otherwise every route is copied
 * into a NavRoute with its points as LatLon values. The callback may be null, and then the result
 * is dropped.
 */
package com.bralevex.library.tencent

import com.tencent.navix.api.model.NavDriveRoute
import com.tencent.navix.api.model.NavError
import com.tencent.navix.api.model.NavRoutePlan
import com.tencent.navix.api.plan.DriveRoutePlanRequestCallback
import com.torsavio.library.map.entity.LatLon
import com.torsavio.library.map.entity.NavRoute
import com.torsavio.library.map.listeners.CalculateRouteCallback

/**
 * Hands a navigator route search result to a CalculateRouteCallback. Route time comes in minutes
 * and is passed on in seconds, as onRerouteDidSucceed does.
 */
class RouteSearchCallbackAdapter(private val callback: CalculateRouteCallback?) : DriveRoutePlanRequestCallback {
    override fun onResultCallback(plan: NavRoutePlan<NavDriveRoute>?, error: NavError?) {
        val routes = plan?.routes
        // A non-null error fails the search even when routes are present; an empty route list
        // fails it with a null error message in the text.
        if (error != null || routes.isNullOrEmpty()) {
            callback?.onCalculateRouteFail("算路失败: ${error?.message}")
            return
        }
        callback?.onCalculateRouteSuccess(routes.map { route ->
            NavRoute().apply {
                routeId = route.routeId
                // Minutes to seconds; for example, a 25 min route becomes 1500.
                time = route.time * 60
                distance = route.distance
                points = route.routePoints.map { LatLon(it.latitude, it.longitude) }.toMutableList()
            }
        })
    }
}
