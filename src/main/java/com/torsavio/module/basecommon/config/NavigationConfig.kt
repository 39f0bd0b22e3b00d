/*
 * Process-wide mutable route state: start and end names and coordinates, where null means unset,
 * and mode, which defaults to GCJ02.
 */
package com.torsavio.module.basecommon.config

object NavigationConfig {
    //始终
    var mode: Coordinate  = Coordinate.GCJ02
    var startPoiName: String? = null
    var startLon: Double? = null
    var startLat: Double? = null
    var endPoiName: String? = null
    var endLon: Double? = null
    var endLat: Double? = null
}
