package com.torsavio.library.map.entity

/**
 * The road the driver may be on (main/side road, on/under a bridge), reported while navigating.
 */
data class RoadInfo(val roadType: Int)
