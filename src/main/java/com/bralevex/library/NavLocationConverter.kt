/*
 * Converts a navigation fix into a VenusLocation, taking position, speed, altitude, accuracy and
 * timing from the fix itself. Bearing and address fields are copied from the manager's last cached
 * location, so they describe whatever location was cached last rather than this fix. Apart from
 * reading that cache, the conversion keeps no state.
 */
package com.bralevex.library

import com.tencent.navix.api.model.NavLocation
import com.bralevex.library.location.common.data.MapType
import com.bralevex.library.location.common.entity.VenusLocation

class NavLocationConverter {
    companion object {
        fun toVenusLocation(navLocation: NavLocation): VenusLocation {
            val location = VenusLocation()
            location.mapType = MapType.TENCENT_NAV.type
            location.mark = 100
            location.deviceTime = System.currentTimeMillis()
            // The fix timestamp is multiplied by 1000, so it is treated as seconds; for example, 5
            // becomes 5000 ms.
            location.locationTime = navLocation.timestamp * 1000L
            // Providers 1 and 2 both give location type 1, and any other provider gives 0. Only
            // provider 1 is labelled GPS, so provider 2 is type 1 but labelled network.
            location.locationType =
                if (navLocation.provider == 1 || navLocation.provider == 2) 1 else 0
            location.provider = if (navLocation.provider == 1) "NAVI_GPS" else "NAVI_Network"
            location.latitude = navLocation.latLng.latitude
            location.longitude = navLocation.latLng.longitude
            location.speed = navLocation.speed
            location.altitude = navLocation.altitude
            location.accuracy = navLocation.accuracy
            // The flag is set only for accuracy strictly above 50, so exactly 50 is not flagged.
            location.gpsAccuracyBad = location.accuracy > 50f

            // Address details and bearing come from the last cached location
            val lastLocation = VenusLocationManager.instance().getLastLocation()
            // With no cached location, bearing and address fields keep VenusLocation's defaults.
            lastLocation?.let {
                location.bearing = it.bearing
                location.countryCode = it.countryCode
                location.country = it.country
                location.province = it.province
                location.cityCode = it.cityCode
                location.city = it.city
                location.district = it.district
                location.town = it.town
                location.street = it.street
                location.streetNum = it.streetNum
                location.aoiName = it.aoiName
                location.address = it.address
            }

            return location
        }
    }
}
