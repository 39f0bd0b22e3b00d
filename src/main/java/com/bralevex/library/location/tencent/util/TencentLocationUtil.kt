/*
 * Converts a Tencent location fix into the library's VenusLocation. It tags the result with the
 * TENCENT map type and a numeric locationType derived from the provider pair.
 */
package com.bralevex.library.location.tencent.util

import android.util.Log
import com.tencent.map.geolocation.TencentLocation
import com.bralevex.library.location.common.data.MapType
import com.bralevex.library.location.common.entity.VenusLocation

object TencentLocationUtil {
    fun transformLocation(location: TencentLocation): VenusLocation {
        // gps maps to 1, and network maps to 2 for wifi and 3 for cell. Anything else is 0, so a
        // network fix with source "cell" becomes 3.
        val locationType = when (location.provider) {
            "network" -> {
                when (location.sourceProvider) {
                    "wifi" -> 2
                    "cell" -> 3
                    else -> 0
                }
            }
            "gps" -> 1
            else -> 0
        }
        // The fix time, in epoch millis.
        val locationTime = location.time
        // Logs the fix time beside the device clock at error level on every conversion.
        Log.e("===", "===" + location.time + "====" + System.currentTimeMillis())
        return VenusLocation.Builder().also {
            it.mapType(MapType.TENCENT.type)
            it.locationTime(locationTime)
            it.locationType(locationType)
            // Copies sourceProvider, not provider, so a network fix carries wifi or cell here.
            it.provider(location.sourceProvider)
            it.latitude(location.latitude)
            it.longitude(location.longitude)
            it.accuracy(location.accuracy)
            it.bearing(location.bearing)
            it.altitude(location.altitude)
            it.speed(location.speed)
            it.country(location.nation)
            it.province(location.province)
            it.city(location.city)
            it.cityCode(location.cityCode)
            it.district(location.district)
            it.town(location.town)
            it.street(location.street)
            it.streetNum(location.streetNo)
            it.aoiName(location.name)
            it.address(location.address)
        }.build()
    }
}
