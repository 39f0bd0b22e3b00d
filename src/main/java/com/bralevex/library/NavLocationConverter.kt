package com.bralevex.library

import com.tencent.navix.api.model.NavLocation
import com.bralevex.library.location.common.data.MapType
import com.bralevex.library.location.common.entity.VenusLocation

class NavLocationConverter {
    companion object {
        /**
         * Every call builds a new location. Address fields are filled only when a cached location
         * exists.
         */
        fun toVenusLocation(navLocation: NavLocation): VenusLocation {
            val location = VenusLocation()
            location.setMapType(MapType.TENCENT_NAV.type)
            location.setMark(100)
            location.setDeviceTime(System.currentTimeMillis())
            // The nav timestamp is in seconds. For example, 12 becomes 12000 ms.
            location.setLocationTime(navLocation.timestamp * 1000L)
            // Providers 1 and 2 both map to location type 1. Any other provider maps to 0.
            location.setLocationType(
                if (navLocation.provider == 1 || navLocation.provider == 2) 1 else 0
            )
            // Only provider 1 is labelled NAVI_GPS, so provider 2 gets NAVI_Network while still
            // having type 1.
            location.setProvider(if (navLocation.provider == 1) "NAVI_GPS" else "NAVI_Network")
            location.setLatitude(navLocation.latLng.latitude)
            location.setLongitude(navLocation.latLng.longitude)
            location.setSpeed(navLocation.speed)
            location.setAltitude(navLocation.altitude)
            location.setAccuracy(navLocation.accuracy)
            // Only accuracy strictly above 50 counts as bad, so 50 itself does not.
            location.setGpsAccuracyBad(location.getAccuracy() > 50f)

            // Address details and bearing come from the last cached location
            val lastLocation = VenusLocationManager.instance().getLastLocation()
            // Without a cached location, the bearing and address keep VenusLocation's defaults.
            lastLocation?.let {
                location.setBearing(it.getBearing())
                location.setCountryCode(it.getCountryCode())
                location.setCountry(it.getCountry())
                location.setProvince(it.getProvince())
                location.setCityCode(it.getCityCode())
                location.setCity(it.getCity())
                location.setDistrict(it.getDistrict())
                location.setTown(it.getTown())
                location.setStreet(it.getStreet())
                location.setStreetNum(it.getStreetNum())
                location.setAoiName(it.getAoiName())
                location.setAddress(it.getAddress())
            }

            return location
        }
    }
}
