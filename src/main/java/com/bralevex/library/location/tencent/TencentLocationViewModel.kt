/*
 * Adapts the Tencent navigation location API to the shared LocationViewModel and posts each fix as
 * a (code, location) pair on locationChangedLiveData. One process-wide instance holds a single
 * LocationApi client. Interval requests register the reusable locationObserver. One-shot requests
 * register a throwaway observer that removes itself after its first fix. The inherited
 * locationMode gates both kinds of request, and only stopIntervalLocation returns it to NONE.
 */
package com.bralevex.library.location.tencent

import android.app.Notification
import android.content.Context
import android.widget.Toast
import com.tencent.map.fusionlocation.model.TencentGeoLocation
import com.tencent.map.geolocation.TencentLocationRequest
import com.tencent.navix.api.NavigatorZygote
import com.tencent.navix.api.location.GeoLocationObserver
import com.tencent.navix.api.location.LocationApi
import com.bralevex.library.location.common.LocationViewModel
import com.bralevex.library.location.common.data.LocationMode
import com.bralevex.library.location.common.entity.VenusLocation
import com.bralevex.library.location.tencent.util.TencentLocationUtil

class TencentLocationViewModel constructor(private var context: Context) : LocationViewModel() {

    private var mLocationManager: LocationApi? = null
    private var cityCode: String? = null

    init {
        mLocationManager = NavigatorZygote.with(context).locationApi()
    }

    companion object {
        @Volatile
        private var instance: TencentLocationViewModel? = null

        fun getInstance(context: Context): TencentLocationViewModel {
            // Double-checked locking: the volatile read skips the lock once the instance is set,
            // and the second check stops two racing first calls from building two instances.
            // Passing applicationContext keeps the singleton from holding an Activity.
            return instance ?: synchronized(this) {
                instance ?: TencentLocationViewModel(context.applicationContext).also {
                    instance = it
                }
            }
        }
    }

    override fun setApiKey(apiKey: String) {
    }

    private val locationObserver = object : GeoLocationObserver() {
        override fun onGeoLocationChanged(geoLocation: TencentGeoLocation?) {
            super.onGeoLocationChanged(geoLocation)
            // A null fix posts code 1 from parseErrorCode with no location, and the observer stays
            // registered.
            if (geoLocation == null) {
                locationChangedLiveData.value = parseErrorCode() to null
            } else {
                val locationThis = TencentLocationUtil.transformLocation(geoLocation.location)
                locationChangedLiveData.value = 0 to locationThis
                cityCode = locationThis.cityCode
            }
        }
    }

    private fun getClient(): LocationApi {
        try {
            // Falls back to a fresh client if the field is null; a failure shows a short toast and
            // is rethrown.
            return mLocationManager ?: NavigatorZygote.with(context).locationApi()
        } catch (e: Exception) {
            Toast.makeText(context, "定位失败请检查权限后再试~", Toast.LENGTH_SHORT).show()
            throw e
        }
    }

    override fun requestLocationInterval(interval: Long, notificationId: Int, notification: Notification?) {
        // Repeat calls in interval mode do nothing, so locationObserver is registered at most
        // once.
        if (locationMode != LocationMode.INTERVAL) {
            getClient().addLocationObserver(locationObserver, TencentLocationRequest.create().setRequestLevel(3).setInterval(interval))
            locationMode = LocationMode.INTERVAL
        }
    }

    override fun requestLocationOnce(result: (Pair<Int, VenusLocation?>) -> Unit) {
        when (locationMode) {
            LocationMode.NONE -> {
                val request = TencentLocationRequest.create()
                    .setAllowGPS(true)
                    .setRequestLevel(3)
                // This observer keeps listening through null results and removes itself only after
                // the first non-null fix, which it posts without updating cityCode.
                getClient().addLocationObserver(object : GeoLocationObserver() {
                    override fun onGeoLocationChanged(geoLocation: TencentGeoLocation?) {
                        super.onGeoLocationChanged(geoLocation)
                        if (geoLocation == null) {
                            locationChangedLiveData.value = parseErrorCode() to null
                        } else {
                            locationChangedLiveData.value = 0 to TencentLocationUtil.transformLocation(geoLocation.location)
                            getClient().removeLocationObserver(this)
                        }
                    }
                }, request.setInterval(1000))
                // The mode stays ONCE after the fix arrives, so later one-shot calls do nothing
                // until stopIntervalLocation resets it to NONE. An interval request still
                // proceeds, because ONCE is not INTERVAL.
                locationMode = LocationMode.ONCE
            }
            else -> {
            }
        }
        // Runs at once with (0, null) in every mode; the real fix arrives only through
        // locationChangedLiveData.
        result(0 to null)
    }

    override fun stopIntervalLocation() {
        getClient().removeLocationObserver(locationObserver)
        locationMode = LocationMode.NONE
    }

    private fun parseErrorCode(): Int {
        return 1
    }
}
