package com.bralevex.library

import com.torsavio.library.map.entity.LatLon

/**
 * The two ends of a route to plan.
 */
data class RouteEndpoints(val start: LatLon, val end: LatLon)

/**
 * A point that can't be planned: not a number, out of range, or the 0,0 of a missing fix.
 */
val LatLon.isIllegal: Boolean
    get() = latitude.isNaN() || longitude.isNaN() || latitude !in -90.0..90.0 || longitude !in -180.0..180.0 ||
            (latitude == 0.0 && longitude == 0.0)
