package com.torsavio.library.map.entity

/**
 * A map point in degrees, latitude first. lat and lon are the short names the map code reads.
 */
data class LatLon(val latitude: Double, val longitude: Double) {
    val lat: Double
        get() = latitude

    val lon: Double
        get() = longitude
}
