/*
 * Adapts a shared location view model to the LocationPlatform contract, turning its LiveData of
 * (code, location) pairs into LocationCallback calls. Interval requests are keyed observers kept
 * in mObserveMap, and the underlying interval is stopped only once that map is empty. Observer
 * registration and view model requests are posted to the main thread through mMainHandler, because
 * LiveData observers must be added there. A single request runs through a runnable that asks the
 * view model once and, on success, listens for exactly one LiveData value.
 */
package com.bralevex.library.location.tencent

import android.app.Notification
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.ArrayMap

import androidx.lifecycle.Observer

import com.bralevex.library.location.common.LocationCallback
import com.bralevex.library.location.common.LocationPlatform
import com.bralevex.library.location.common.LocationViewModel
import com.bralevex.library.location.common.entity.VenusLocation
import com.bralevex.library.location.common.extens.observeOnce

import kotlin.Pair

class TencentLocationPlatform(context: Context) : LocationPlatform() {
    companion object {
        @Volatile private var INSTANCE: TencentLocationPlatform ?= null
        fun getInstance(context: Context): TencentLocationPlatform {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: TencentLocationPlatform(context.applicationContext).apply {
                    INSTANCE = this
                }
            }
        }
    }

    private val mMainHandler: Handler
    private val mLocationViewModel: LocationViewModel = TencentLocationViewModel.getInstance(context = context)
    private var mObserveMap = ArrayMap<String, Observer<Pair<Int, VenusLocation?>>>()

    init {
        mMainHandler = Handler(Looper.getMainLooper())
    }

    override fun getMockEnable(): Boolean {
        return mLocationViewModel.mockEnable
    }

    override fun requestLocationInterval(
        interval: Long,
        notificationId: Int,
        notification: Notification?,
        target: String?,
        locationCallback: LocationCallback
    ) {
        // Without a target the key is the current time in milliseconds, so such a request can only
        // be cancelled by stopping all. Two untargeted calls in the same millisecond share a key,
        // and the second is ignored.
        val key = target ?: System.currentTimeMillis().toString()
        // A repeated key returns silently, without calling the callback.
        if (mObserveMap.contains(key)) return
        // A code of 0 with a null location is still reported as onFail(0).
        val observe = Observer<Pair<Int, VenusLocation?>> { result ->
            if (result.first != 0 || result.second == null) {
                locationCallback.onFail(code = result.first)
            } else {
                locationCallback.onLocationChanged(result.second!!)
            }
        }
        mObserveMap[key] = observe
        mMainHandler.post {
            // If stopIntervalLocation removed this key before the post ran, nothing is registered
            // or started.
            if (mObserveMap[key] !== observe) return@post
            mLocationViewModel.locationChangedLiveData.observeForever(observe)
            mLocationViewModel.requestLocationInterval(
                interval = interval,
                notificationId = notificationId,
                notification = notification
            )
        }
    }

    private class TencentLocationPlatformRequestLocationOnceRunnable(
        private val mTencentLocationPlatform: TencentLocationPlatform,
        private val locationCallback: LocationCallback
    ) : Runnable {

        private class TencentLocationPlatformRequestLocationOnceObserver(
            private val outer: TencentLocationPlatformRequestLocationOnceRunnable
        ) : Observer<Pair<Int, VenusLocation?>> {
            override fun onChanged(result: Pair<Int, VenusLocation?>) {
                if (result.first != 0 || result.second == null) {
                    outer.locationCallback.onFail(code = result.first)
                } else {
                    outer.locationCallback.onLocationChanged(result.second!!)
                }
            }

        }

        private val mTencentLocationPlatformRequestLocationOnceObserver: Observer<Pair<Int, VenusLocation?>> =
            TencentLocationPlatformRequestLocationOnceObserver(this)

        override fun run() {
            // A non-zero code from the request fails at once. Otherwise one value of
            // locationChangedLiveData is awaited, and LiveData hands over its current value
            // immediately if one is already set.
            mTencentLocationPlatform.mLocationViewModel.requestLocationOnce {
                if (it.first != 0)
                    locationCallback.onFail(code = it.first)
                else
                    mTencentLocationPlatform.mLocationViewModel.locationChangedLiveData.observeOnce(mTencentLocationPlatformRequestLocationOnceObserver)
            }
        }
    }

    override fun requestLocationOnce(locationCallback: LocationCallback) {
        mMainHandler.post(
            TencentLocationPlatformRequestLocationOnceRunnable(
                mTencentLocationPlatform = this,
                locationCallback = locationCallback
            )
        )
    }

    override fun setApiKey(apiKey: String) {
        mLocationViewModel.setApiKey(apiKey = apiKey)
    }

    override fun setMockEnable(value: Boolean) {
        mLocationViewModel.mockEnable = value
    }

    /**
     * Example: with keys a and b, stopping a keeps the interval running for b; stopping b then
     * empties the map and stops the view model. A null target removes every observer first.
     */
    override fun stopIntervalLocation(target: String?) {
        if (target != null) {
            val item = mObserveMap.remove(target)
            item?.let {
                mLocationViewModel.locationChangedLiveData.removeObserver(it)
            }
        } else {
            mObserveMap.values.forEach {
                mLocationViewModel.locationChangedLiveData.removeObserver(it)
            }
            mObserveMap.clear()
        }
        // This also runs when the target was unknown, so stopping any target while the map is
        // empty still stops the view model.
        if (mObserveMap.isEmpty()) {
            mLocationViewModel.stopIntervalLocation()
        }
    }
}
