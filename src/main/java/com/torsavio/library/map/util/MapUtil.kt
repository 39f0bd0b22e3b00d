package com.torsavio.library.map.util

import com.torsavio.library.map.entity.LatLon

object MapUtil {
    /**
     * Ray casting on plain latitude/longitude: true when the point is inside the polygon. A point
     * exactly on an edge may count either way. Fewer than three corners contain nothing.
     */
    fun isPolygonContainsPoint(polygon: List<LatLon>?, point: LatLon): Boolean {
        if (polygon == null || polygon.size < 3) return false
        var inside = false
        var j = polygon.size - 1
        for (i in polygon.indices) {
            val a = polygon[i]
            val b = polygon[j]
            if ((a.lat > point.lat) != (b.lat > point.lat) &&
                point.lon < (b.lon - a.lon) * (point.lat - a.lat) / (b.lat - a.lat) + a.lon
            ) {
                inside = !inside
            }
            j = i
        }
        return inside
    }
}
