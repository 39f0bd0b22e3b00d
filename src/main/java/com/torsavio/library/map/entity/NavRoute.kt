package com.torsavio.library.map.entity

/**
 * Mutable route result with distance, time, id, description and points; its toString leaves out
 * routeId.
 */
class NavRoute {
    var distance: Long = 0
    var time: Int = 0/*cost time*/
    var routeId: String = ""
    var description: String? = null/* desc */
    var points: MutableList<LatLon>? = null

    override fun toString(): String {
        return "NavRoute(distance=$distance, time=$time, description=$description, points=$points)"
    }
}
