/*
 * Reads the driver's last location from DriverStateCache through one shared instance.
 */
package com.bralevex.library

import com.bralevex.library.location.common.entity.VenusLocation

/**
 * Gives the driver's last cached location (the one LocationHelper keeps in DriverStateCache).
 */
class VenusLocationManager private constructor() {

    companion object {
        private val INSTANCE by lazy { VenusLocationManager() }

        fun instance(): VenusLocationManager = INSTANCE
    }

    /**
     * This is null when no location has been cached.
     */
    fun getLastLocation(): VenusLocation? = DriverStateCache.instance.location
}
