/*
 * Entry point for Tencent-backed location requests. A process-wide singleton collects the caller's
 * callback through a small builder and asks PermissionManager for permission. Only on a zero
 * result does it hand the request to the shared TencentLocationPlatform. Configuration calls such
 * as mockEnable, setApiKey and setLogger return the manager, so they can be chained before a
 * request. Results reach the caller as a code plus an optional location, and a non-zero code
 * always comes with a null location.
 */
package com.bralevex.library.location.tencent

import android.app.Notification
import android.content.Context

import androidx.annotation.Keep

import com.bralevex.library.location.common.LocationCallback
import com.bralevex.library.location.common.LocationPlatform
import com.bralevex.library.location.common.PermissionManager
import com.bralevex.library.location.common.entity.VenusLocation
import com.bralevex.library.location.common.util.LogUtil
import com.bralevex.library.location.common.util.Logger

@Keep
class TLocationManager private constructor(private val context: Context) {
    @Keep
    companion object {
        @Volatile private var INSTANCE: TLocationManager? = null
        private fun build(activity: Context): TLocationManager {
            return TLocationManager(context = activity)
        }

        /**
         * Double-checked locking keeps only the context from the first call; later calls return
         * the existing instance whatever context they pass.
         */
        fun getInstance(activity: Context): TLocationManager {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: build(activity)
                    .also { INSTANCE = it }
            }
        }
    }

    private var mLocationPlatform: LocationPlatform

    init {
        // The platform is given the application context, not the context this manager was built
        // with.
        mLocationPlatform = TencentLocationPlatform.getInstance(context = context.applicationContext)
    }

    @Keep
    inner class ResultBuilder {
        /**
         * Holds the last action passed to onLocationChanged. It stays null if the builder block
         * never sets one, and then results are discarded.
         */
        internal var mOnLocationChangedAction: (((Int, VenusLocation?) -> Unit)?) = null
        fun onLocationChanged(action: (code: Int, location: VenusLocation?) -> Unit) {
            mOnLocationChangedAction = action
        }
    }

    fun mockEnable(mockEnable: Boolean): TLocationManager {
        mLocationPlatform.setMockEnable(mockEnable)
        return this
    }

    fun requestLocationInterval(
        interval: Long,
        notificationId: Int,
        notification: Notification?,
        target: String? = null,
        resultBuilder: ResultBuilder.() -> Unit
    ) {
        val mListener = ResultBuilder()
        mListener.apply(resultBuilder)
        PermissionManager.instance
            .requestPermission(
                context,
                notification != null,
                {
                    onResult {
                        // A non-zero permission result goes straight to the caller with no
                        // location, and no request is started.
                        if (it != 0) {
                            mListener.mOnLocationChangedAction?.invoke(it, null)
                        } else {
                            mLocationPlatform.requestLocationInterval(
                                interval = interval,
                                notificationId = notificationId,
                                notification = notification,
                                target = target,
                                locationCallback = object : LocationCallback {
                                    override fun onFail(code: Int) {
                                        mListener.mOnLocationChangedAction?.invoke(code, null)
                                    }

                                    override fun onLocationChanged(location: VenusLocation) {
                                        // Here it is the permission result, which is 0 on this
                                        // branch, so every fix is reported with code 0.
                                        mListener.mOnLocationChangedAction?.invoke(it, location)
                                    }
                                }
                            )
                        }
                    }
                },
                {}
            )
    }

    /**
     * Same flow as requestLocationInterval, but permission is requested with false, and the
     * platform delivers a single result instead of keeping a keyed observer.
     */
    fun requestLocationOnce(resultBuilder: ResultBuilder.() -> Unit) {
        val listener = ResultBuilder()
        listener.apply(resultBuilder)
        PermissionManager.instance
            .requestPermission(
                context,
                false,
                {
                    onResult {
                        if (it != 0) {
                            listener.mOnLocationChangedAction?.invoke(it, null)
                        } else {
                            mLocationPlatform.requestLocationOnce(
                                locationCallback = object : LocationCallback {
                                    override fun onFail(code: Int) {
                                        listener.mOnLocationChangedAction?.invoke(code, null)
                                    }

                                    override fun onLocationChanged(location: VenusLocation) {
                                        listener.mOnLocationChangedAction?.invoke(it, location)
                                    }
                                }
                            )
                        }
                    }
                },
                {}
            )
    }

    fun setApiKey(apiKey: String): TLocationManager {
        mLocationPlatform.setApiKey(apiKey = apiKey)
        return this
    }

    /**
     * LogUtil is a single shared object, so this replaces the logger for all code that writes
     * through it.
     */
    fun setLogger(logger: Logger): TLocationManager {
        LogUtil.setLogger(logger)
        return this
    }

    /**
     * A null target stops every interval request, including those started without a target.
     */
    fun stopLocation(target: String? = null) {
        mLocationPlatform.stopIntervalLocation(target = target)
    }

}
