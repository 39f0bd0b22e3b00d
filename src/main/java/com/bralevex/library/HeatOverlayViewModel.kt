/*
 * Fetches heat-overlay data for the driver's position and a map centre and hands the result to
 * caller-supplied callbacks. loadHeatOverlay works out both coordinates from its argument and the
 * cached driver location, then passes them to requestHeatOverlay. requestHeatOverlay adds the
 * driver id, city code and device id, sends the request through Api and routes the outcome.
 * Whenever a needed cached value or the response body is missing, the same default error string
 * goes to errorCall.
 */
package com.bralevex.library

import androidx.lifecycle.ViewModel
import com.torsavio.library.map.entity.LatLon
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.extens.toLatLon
import com.torsavio.module.basecommon.response.map.HeatOverlayResponse
import com.dorrenor.module.personmodule.R
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.http.Api
import com.bralevex.library.util.device.DeviceUtil

class HeatOverlayViewModel : ViewModel() {
    private val lxApi: LxApi = ApiManager2.createService(LxApi::class.java)

    /**
     * Nothing in this class reads or writes it, so it stays -1 until set from outside.
     */
    var selectedIndex: Int = -1

    private fun requestHeatOverlay(
        currentLonLat: LatLon,
        centerLonLat: LatLon,
        successCall: (HeatOverlayResponse) -> Unit,
        errorCall: (String) -> Unit
    ) {
        val lat = currentLonLat.lat.toString()
        val lng = currentLonLat.lon.toString()
        val osType = "1"
        val centerLat = centerLonLat.lat.toString()
        val centerLng = centerLonLat.lon.toString()
        val driverNo = DriverStateCache.instance.user2.uid
        // Without a cached city code nothing is requested and the error callback runs.
        val cityCode = DriverStateCache.instance.location?.cityCode
            ?: return errorCall(BaseApplication.appContext.getString(R.string.str_exception_default))
        val deviceId = DeviceUtil.getDeviceId(BaseApplication.appContext)

        // Api is given this ViewModel along with the request, and its onSuccess and onFailed
        // blocks choose which callback runs.
        Api(this) {
            // driverNo is passed as both the first and the eighth argument.
            method = lxApi.fetchHeatOverlayArea(
                driverNo,
                lat,
                lng,
                centerLat,
                centerLng,
                osType,
                deviceId,
                driverNo,
                cityCode
            )
            onSuccess {
                // A successful call with a null body is still reported through errorCall.
                if (it != null) {
                    successCall.invoke(it)
                } else {
                    errorCall.invoke(BaseApplication.appContext.getString(R.string.str_exception_default))
                }
            }
            onFailed {
                // When the failure carries no msg, the default string is used instead.
                errorCall.invoke(it.msg ?: BaseApplication.appContext.getString(R.string.str_exception_default))
            }
        }
    }

    fun loadHeatOverlay(
        currentLonLat: LatLon?,
        successCall: (HeatOverlayResponse) -> Unit,
        errorCall: (String) -> Unit
    ) {
        // A caller-supplied point becomes only the centre, and the current position always comes
        // from the cache. For example, passing a tapped point moves the centre while lat and lng
        // stay at the cached location.
        val centerLonLat: LatLon? = currentLonLat ?: DriverStateCache.instance.location?.toLatLon()
        // With no cached location, nothing is requested and the error callback runs.
        val currentLonLat1: LatLon = DriverStateCache.instance.location?.toLatLon()
            ?: return errorCall(BaseApplication.appContext.getString(R.string.str_exception_default))

        requestHeatOverlay(
            currentLonLat1,
            centerLonLat ?: currentLonLat1,
            successCall,
            errorCall
        )
    }
}
