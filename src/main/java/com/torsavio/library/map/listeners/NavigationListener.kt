package com.torsavio.library.map.listeners

import com.torsavio.library.map.entity.LatLon
import com.torsavio.library.map.entity.RoadInfo

/**
 * Navigation events of a nav control. cacheLatLon is the driver's last known position, used to
 * plan again after navigation stops on its own.
 */
interface NavigationListener {
    val cacheLatLon: LatLon?

    fun onNavStart()

    fun onNavClose()

    fun onArriveDestination()

    fun onTtsCallback(text: String?)

    /** distance in metres, time in seconds */
    fun onLeftDistanceAndTime(distance: Int, time: Int)

    fun onSpeakingDistanceAndTime(distance: Int, time: Int)

    fun onZoomStatusChanged(type: Int)

    fun onParallelRoad(roadType: RoadInfo)
}
