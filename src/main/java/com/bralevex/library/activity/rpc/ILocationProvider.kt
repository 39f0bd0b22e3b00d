package com.bralevex.library.activity.rpc

import com.alibaba.android.arouter.facade.template.IProvider
import com.torsavio.library.map.entity.LatLon

/**
 * Route service `/location/current_location`: the driver's last known position.
 */
interface ILocationProvider : IProvider {
    /** Null while no location is known yet. */
    fun getCurrentLocation(): LatLon?
}
