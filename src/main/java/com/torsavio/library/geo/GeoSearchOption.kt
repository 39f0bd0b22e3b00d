package com.torsavio.library.geo

/**
 * A keyword search near a point in a city.
 */
data class GeoSearchOption(
    val lat: Double,
    val lon: Double,
    val city: String,
    val searchStr: String
)
