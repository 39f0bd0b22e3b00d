package com.torsavio.library.map.entity

/**
 * Pairs a coordinate with a bearing and gets data-class equality and copy.
 */
data class Position(val position: LatLon,
                    val bearing: Float)
