/*
 * Runs one app-wide location loop that starts Tencent location updates whenever the
 * locationLiveData in AppComponents emits, and sends every result code through handleResultCode.
 * Good fixes are filtered for repeats, scored, cached in DriverStateCache, uploaded over TCP and
 * recorded, while failure codes either show a dialog or count towards a restart. The class is its
 * own LifecycleOwner, so the minute timeout watch and delayed restarts end when destroy() moves
 * the registry to ON_DESTROY. The locating flag stops startLocation from requesting twice unless
 * forced, and is cleared whenever a request cannot go ahead.
 */
package com.bralevex.library

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import com.torsavio.module.basecommon.R
import com.torsavio.module.basecommon.tcp.TcpUtil
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.http.extens.async
import com.bralevex.library.http.extens.bindLifecycle
import com.bralevex.library.http.util.VenusTimeManager
import com.bralevex.library.location.common.entity.VenusLocation
import com.bralevex.library.location.common.util.LocationUtil
import com.bralevex.library.location.common.util.LogUtil
import com.bralevex.library.location.common.util.Logger
import com.bralevex.library.location.tencent.TLocationManager
import com.bralevex.library.permission.PermissionManager
import com.bralevex.library.permission.utils.ManuallyPermission
import com.bralevex.library.util.app.ActivityLifecycleManager
import com.bralevex.library.util.device.RomUtil
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.TreeMap
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class LocationHelper : LifecycleOwner {

    companion object {
        /**
         * lazy builds the one instance on first access, so the init block and its forever observer
         * run once per process.
         */
        private val instanceHolder = lazy { LocationHelper() }
        val instance: LocationHelper @JvmName("instance") get() = instanceHolder.value
        fun getInstance(): LocationHelper = instance
    }

    private val tag = "LocationHelper"
    
    /**
     * Driven only by create() and destroy(); the bindLifecycle subscriptions below end when it
     * reaches ON_DESTROY.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)
    
    private var locating = false
    
    /**
     * Counts consecutive fixes whose latitude, longitude and locationTime all equal the cached
     * fix.
     */
    private var sameLocationCount = 0
    
    /**
     * Counts consecutive failure codes; reset by every fix that reaches processLocation.
     */
    private var failCount = 0

    override val lifecycle: Lifecycle get() = lifecycleRegistry

    init {
        // 监听 AppComponents 中的 location 启动事件
        AppComponents.instance.locationLiveData.observeForever(object : Observer<Boolean> {
            override fun onChanged(force: Boolean) {
                startLocation(force)
            }
        })
        
        // Puts the registry in CREATED so bindLifecycle has a live owner before the first
        // startLocation.
        create()
    }

    private fun requestLocationPermission() {
        val activity = ActivityLifecycleManager.getForegroundActivity()
        if (activity != null) {
            val title = activity.getString(R.string.str_location_per_hint)
            val needSetting = activity.getString(R.string.btn_open)
            val notNow = activity.getString(R.string.btn_cancel)
            // With no foreground activity nothing is shown and the permission prompt is skipped.
            DialogHelper.instance.showAlertConfirm(activity, title, needSetting, notNow, {
                PermissionManager.instance.requestPermission(activity, "android.permission.ACCESS_FINE_LOCATION", false) {}
            }, {})
        }
    }

    private fun startTimeoutWatch() {
        // Each call adds its own interval, which ticks every minute until ON_DESTROY.
        Observable.interval(1, TimeUnit.MINUTES)
            .async()
            .bindLifecycle(this, Lifecycle.Event.ON_DESTROY)
            .subscribe(Consumer { checkLocationTimeout() })
    }

    private fun processLocation(location: VenusLocation) {
        failCount = 0
        val oldLocation = DriverStateCache.instance.location
        if (oldLocation != null) {
            val diff = location.deviceTime - oldLocation.deviceTime
            // A fix 1,500 ms after the cached one is dropped without replacing it; a negative
            // difference, such as after a clock change, is dropped too.
            if (diff < 2000L) {
                // 间隔小于 2000 ms 重复定位
                return
            }
            // 判断是否同一个位置
            if (location.latitude == oldLocation.latitude && 
                location.longitude == oldLocation.longitude && 
                location.locationTime == oldLocation.locationTime) {
                // The first identical fix sets 1, so the restart comes on the 61st identical fix
                // after the cached one, and that fix is not stored.
                sameLocationCount++
            } else {
                sameLocationCount = 0
            }

            if (sameLocationCount > 60) {
                // 停止定位 并重启
                restartLocation()
                sameLocationCount = 0
                return
            }
        }

        // 数据质量评分规则
        try {
            // A scoring error is swallowed, and the fix is still cached and uploaded without a new
            // mark.
            val mark = LocationQualityEvaluator.evaluate(location)
            location.mark = mark
        } catch (ignore: Exception) {
        }

        // Caching comes before upload so the 2,000 ms filter and the timeout checks measure
        // against this fix.
        DriverStateCache.instance.location = location

        // 上报定位信息
        TcpUtil.instance.uploadLocation(location)

        AppComponents.instance.locationRecorder.record(location)
    }

    /**
     * Given to TLocationManager so its log output is discarded.
     */
    class EmptyLogger : Logger {
        override fun write(msg: String) {
        }
    }

    private fun showAppSettingsDialog() {
        val activity = ActivityLifecycleManager.getForegroundActivity()
        if (activity != null) {
            val title = activity.getString(R.string.str_location_per_hint)
            val needSetting = activity.getString(R.string.btn_go_setting)
            val notNow = activity.getString(R.string.btn_cancel)
            DialogHelper.instance.showAlertConfirm(activity, title, needSetting, notNow, {
                // User confirmed, show settings
                ManuallyPermission.gotoAppDetailSettingIntent(activity)
            }, {})
        }
    }

    private fun stopLocating() {
        com.bralevex.library.location.common.util.LogUtil.write("LocationHelper#stopLocation")
        val tLocationManager = TLocationManager.getInstance(BaseApplication.appContext)
        tLocationManager.stopLocation()
    }

    private fun handleResultCode(code: Int, location: VenusLocation?, context: Context) {

        // Result codes: 0 is a fix, -1, -2 and -3 show a dialog and clear locating without
        // stopping updates, and 1 or any other code counts a failure; on Huawei ROMs HuaweiHelper
        // runs after every code.
        Log.e("===", "code:$code location:$location")

        when (code) {
            0 -> {
                // success
                location?.let {
                    processLocation(it)

                    // 本地时间和服务器时间差超1s
                    if (abs(VenusTimeManager.INSTANCE.getServerTime() - System.currentTimeMillis()) > 1000L) {
                        ClsLogger.instance.sendLog(TreeMap<String, Any?>().apply {
                            put("content", VenusTimeManager.INSTANCE.getTimerConfig())
                            put("locationTime", it.locationTime)
                            put("typeDesc", "ServerTimeDiffer")
                        }, "location")
                    }
                }
            }
            1 -> {
                ClsLogger.instance.logKeyValue(msg = "定位失败：code码：$code", logType = "location")
                onLocationFailed(code)
            }
            -1 -> {
                // gps not enabled
                showGpsSettingDialog()
                locating = false
            }
            -2 -> {
                // location not granted
                requestLocationPermission()
                locating = false
            }
            -3 -> {
                showAppSettingsDialog()
                locating = false
            }
            else -> {
                ClsLogger.instance.logKeyValue(msg = "定位失败位置异常：错误码：$code", logType = "location")
                onLocationFailed(code)
            }
        }

        if (RomUtil.isHuawei) {
            HuaweiHelper.handle(context)
        }
    }

    private fun onLocationFailed(code: Int) {
        com.bralevex.library.log.LogUtil.e(tag, "locationFail error = $code")
        com.bralevex.library.location.common.util.LogUtil.write("LocationHelper#locationFail@error = $code")

        // Pre-increment: the 21st consecutive failure restarts and resets the count.
        if (++failCount > 20) {
            restartLocation()
            failCount = 0
        }
    }

    private fun showGpsSettingDialog() {
        val activity = ActivityLifecycleManager.getForegroundActivity()
        if (activity != null) {
            val title = activity.getString(R.string.str_gps_per_hint)
            val needSetting = activity.getString(R.string.btn_go_setting)
            val notNow = activity.getString(R.string.btn_cancel)
            DialogHelper.instance.showAlertConfirm(activity, title, needSetting, notNow, {
                // User confirmed, show settings
                ManuallyPermission.gotoLocationSetting(activity)
            }, {})
        }
    }

    private fun requestLocationUpdates(force: Boolean) {
        // A forced start uses the application context, otherwise the foreground activity if there
        // is one.
        val appContext: Context = if (force)
            BaseApplication.appContext
        else
            ActivityLifecycleManager.getForegroundActivity() ?: BaseApplication.appContext

        val context = appContext.applicationContext

        val locationUtil = LocationUtil

        // A closed GPS just returns; clearing locating lets a later unforced startLocation try
        // again.
        if (!locationUtil.gpsIsOpen(appContext)) {
            locating = false
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val requiredPermissions = locationUtil.setupPermissions(false)

            // Every permission returned by setupPermissions must be granted, or the request is
            // abandoned quietly.
            val granted = requiredPermissions.all {
                appContext.checkCallingOrSelfPermission(it) == PackageManager.PERMISSION_GRANTED
            }

            if (!granted) {
                locating = false
                return
            }
        }

        // Asks for a fix every 3,000 ms with mock locations off, and passes each result to
        // handleResultCode with the application context.
        TLocationManager.getInstance(appContext)
                .mockEnable(false)
                .setLogger(EmptyLogger())
                .requestLocationInterval(3000L, 100, null) {
                    onLocationChanged { code, location ->
                        handleResultCode(code, location, context)
                    }
                }
    }

    /**
     * Run by the minute watch: a cached fix whose deviceTime is over 60,000 ms behind server time,
     * such as 75,000 ms, restarts location; with no fix yet nothing happens.
     */
    private fun checkLocationTimeout() {
        val location = DriverStateCache.instance.location
        if (location != null) {
            val current = VenusTimeManager.INSTANCE.getServerTime() - location.deviceTime
            if (current > 60000L) {
                // out of max wait time
                com.bralevex.library.location.common.util.LogUtil.write("LocationHelper#重启定位服务 MAX_LOCATION_TIME")
                restartLocation()
            }
        }
    }

    /**
     * Stops at once and requests again, unforced, 3 seconds later; if ON_DESTROY comes within that
     * delay the new request is dropped, and locating is left as it is.
     */
    fun restartLocation() {
        com.bralevex.library.location.common.util.LogUtil.write("LocationHelper#restartLocation")
        stopLocating()
        Observable.just(1)
                .delay(3, TimeUnit.SECONDS)
                .async()
                .bindLifecycle(this, Lifecycle.Event.ON_DESTROY)
                .subscribe(Consumer { requestLocationUpdates(false) })
    }

    fun destroy() {
        // ON_DESTROY first ends the watch and any pending restart, then updates stop and locating
        // clears.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        stopLocating()
        locating = false
    }

    /**
     * Same test as the minute watch with the caller's limit: with maxWaitTime 10,000, a fix 12,000
     * ms old restarts location.
     */
    fun checkLocationStale(maxWaitTime: Long) {
        val location = DriverStateCache.instance.location
        if (location != null) {
            val current = VenusTimeManager.INSTANCE.getServerTime() - location.deviceTime
            if (current > maxWaitTime) {
                // out of max wait time
                com.bralevex.library.location.common.util.LogUtil.write("LocationHelper#重启定位服务 10000L ")
                restartLocation()
            }
        }
    }

    fun create() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    /**
     * The lock makes reading and setting locating one step, so two callers cannot both start
     * updates.
     */
    @Synchronized
    fun startLocation(force: Boolean = false) {
        if (!locating || force) {
            // After destroy() the registry is DESTROYED: the watch and restarts bound to it would end at once.
            create()
            locating = true
            requestLocationUpdates(force)
            startTimeoutWatch()
        }
    }

}
