package com.dorrenor.ordermodule.presenter.operate

/**
 * Straight-line distances on the map.
 */
object DistanceUtil {
    /**
     * Metres between two points given as longitude, latitude.
     */
    fun getDistance(startLon: Double, startLat: Double, endLon: Double, endLat: Double): Float =
            OrderOperationPresenter.calculateDistance(startLon, startLat, endLon, endLat)
}
