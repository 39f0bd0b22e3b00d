/*
 * Contract for a location backend. Subclasses supply the API key handling, one-shot and interval
 * requests, and stopping. The shared state here (a mock flag, the current mode, and a LiveData of
 * status code plus nullable location) is what callers observe.
 */
package com.bralevex.library.location.common

import android.app.Notification
import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bralevex.library.location.common.data.LocationMode
import com.bralevex.library.location.common.entity.VenusLocation

@Keep
abstract class LocationViewModel : ViewModel() {
    abstract fun setApiKey(apiKey: String)
    abstract fun requestLocationOnce(result: (Pair<Int, VenusLocation?>) -> Unit)
    abstract fun requestLocationInterval(interval: Long, notificationId: Int, notification: Notification?)
    abstract fun stopIntervalLocation()

    var mockEnable = false
    var locationChangedLiveData = MutableLiveData<Pair<Int, VenusLocation?>>()
    var locationMode = LocationMode.NONE
}
