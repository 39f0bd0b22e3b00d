package com.torsavio.library.map.control

import android.graphics.Rect
import android.os.Bundle
import com.torsavio.library.map.entity.LatLon

/**
 * In-app navigation on top of a map: light navigation (route overview) and full navigation.
 */
interface INavControl {
    fun initNavigation(extra: Bundle?): Boolean

    fun startLightNavigation(index: Int? = null, routeId: String? = null)

    fun exitLightNavigation()

    fun startFullNavigation()

    fun exitFullNavigation()

    fun scaleToBestNavView(routes: List<LatLon>?)

    fun scaleToBestNavView(routes: List<LatLon>, bounds: Rect?)

    fun switchBridge(bridgeType: Int)

    fun switchMainRoad(roadType: Int)
}
