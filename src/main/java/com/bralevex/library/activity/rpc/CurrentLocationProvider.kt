/*
 * Answers route lookups for the current position by turning DriverStateCache's cached location
 * into a new LatLon on every call, keeping no state of its own.
 */
package com.bralevex.library.activity.rpc

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.bralevex.library.DriverStateCache
import com.torsavio.library.map.entity.LatLon

/**
 * The driver's last position as kept by the location helper in DriverStateCache.
 */
@Route(path = "/location/current_location")
class CurrentLocationProvider : ILocationProvider {

    override fun init(context: Context?) {
    }

    override fun getCurrentLocation(): LatLon? {
        // Null until a location has been cached.
        val location = DriverStateCache.instance.location ?: return null
        return LatLon(location.latitude, location.longitude)
    }
}
