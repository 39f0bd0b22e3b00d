/*
 * Tracks activity lifecycles across the app to detect when its first activity is created, when the
 * last one is destroyed, and when it moves between foreground and background. Activities that
 * LocationPermissionHelper reports as permission activities are left out of all counting. The
 * first counted creation registers a network callback and a non-exported receiver for GPS and
 * volume broadcasts, and the last counted destruction unregisters them. Each network, GPS or
 * volume event is sent to TopTipManager on the UI thread of ActivityLifecycleManager's last alive
 * activity. Foreground changes update GlobalConstant.appForeground and post ForegroundEvent on
 * EventBus, and the counters are only changed inside synchronized(this).
 */
package com.torsavio.module.business.toptip

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.torsavio.module.basecommon.constant.Constant
import com.torsavio.module.business.ui.activity.MainActivity
import com.torsavio.module.business.ui.activity.SplashActivity
import com.bralevex.library.LocationPermissionHelper
import com.bralevex.library.SystemVolumeHelper
import com.bralevex.library.baselibrary.constants.GlobalConstant
import com.bralevex.library.log.LogUtil
import com.bralevex.library.util.app.ActivityLifecycleManager
import com.bralevex.library.util.device.NetworkUtil
import org.greenrobot.eventbus.EventBus

/**
 *    APP生命周期监听（是否进入后台、是否正常运行）
 */
class AppLifecycleMonitor : Application.ActivityLifecycleCallbacks {
    private val TAG = "AppLifecycleMonitor"
    /**
     * Number of counted activities that are created and not yet destroyed; registration and
     * unregistration both require it to be 0.
     */
    private var activityCount = 0
    /**
     * 当前可见activity数量
     */
    private var startedCount = 0

    /**
     * Set only on API 21 and above; below that it stays null, so the unregister call in
     * unregisterMonitors does nothing.
     */
    private var connectivityManager: ConnectivityManager? = null
    /**
     * ConnectivityManager calls this callback off the main thread, so each handler switches to the
     * last alive activity's UI thread; if no activity is alive, the event is dropped.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            // 网络可用
            ActivityLifecycleManager.getLastAliveActivity()?.run {
                runOnUiThread {
                    TopTipManager.instance.handleState(this, TopTipManager.NETWORK_OK)
                }
            }
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            // 网络断开
            ActivityLifecycleManager.getLastAliveActivity()?.run {
                runOnUiThread {
                    // Losing one network does not mean none is left, so availability is checked
                    // again before NO_NETWORK is chosen.
                    if (!NetworkUtil.isNetworkAvailable(this)) {
                        TopTipManager.instance.handleState(this, TopTipManager.NO_NETWORK)
                    } else {
                        TopTipManager.instance.handleState(this, TopTipManager.NETWORK_OK)
                    }
                }
            }
        }
    }
    /**
     * The int extras "gps" and "volume" carry TopTipManager state values; registered with
     * RECEIVER_NOT_EXPORTED, so only broadcasts sent within the app reach it.
     */
    private val toptipReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                Constant.BroadcastActions.GPS_SIGNAL_CHANGED -> {
                    // GPS信号变化
                    ActivityLifecycleManager.getLastAliveActivity()?.run {
                        runOnUiThread {
                            // A missing extra falls back to GPS_SIGNAL_GOOD, which clears the bar
                            // unless the low-volume tip is showing.
                            val gps = intent.getIntExtra("gps", TopTipManager.GPS_SIGNAL_GOOD)
                            TopTipManager.instance.handleState(this, gps)
                        }
                    }
                }
                // This action does not call TopTipManager itself; it re-runs the system volume
                // check.
                Constant.BroadcastActions.VOLUME_CHANGED -> {
                    // 监听到系统的音量变化就行了
                    SystemVolumeHelper.instance.checkSystemVolume()
                }
                Constant.BroadcastActions.MEDIA_VOLUME_CHANGED -> {
                    // 监听自定义的音量变化
                    ActivityLifecycleManager.getLastAliveActivity()?.run {
                        runOnUiThread {
                            val volume = intent.getIntExtra("volume", TopTipManager.VOLUME_NORMAL)
                            TopTipManager.instance.handleState(this, volume)
                        }
                    }
                }
            }
        }
    }

    /**
     * 注册
     */
    private fun registerMonitors(context: Context) {
        try {
            // API 24+ follows the default network, API 21–23 follows any internet-capable Wi-Fi or
            // cellular network, and older versions get only the broadcast receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                connectivityManager?.registerDefaultNetworkCallback(networkCallback)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val builder = NetworkRequest.Builder()
                builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                connectivityManager?.registerNetworkCallback(builder.build(), networkCallback)
            }
            val intentFilter = IntentFilter()
            intentFilter.addAction(Constant.BroadcastActions.GPS_SIGNAL_CHANGED)
            intentFilter.addAction(Constant.BroadcastActions.MEDIA_VOLUME_CHANGED)
            intentFilter.addAction(Constant.BroadcastActions.VOLUME_CHANGED)
            // Everything sits in one try block, so if network registration throws, the receiver is
            // not registered and the exception is only logged.
            ContextCompat.registerReceiver(context, toptipReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /**
     * 非路由页时检查系统音量
     */
    private fun checkLocation(activity: Activity) {
        // Despite its name, this method only re-checks the system volume, and it skips route
        // activities.
        if (!LocationPermissionHelper.instance.isRouteActivity(activity)) {
            SystemVolumeHelper.instance.checkSystemVolume()
        }
    }

    /**
     * 通知当前APP网络状态
     */
    private fun notifyNetworkState(activity: Activity) {
        // Lifecycle callbacks run on the main thread, so this block normally runs at once.
        activity.runOnUiThread {
            if (!NetworkUtil.isNetworkAvailable(activity)) {
                TopTipManager.instance.handleState(activity, TopTipManager.NO_NETWORK)
            } else {
                TopTipManager.instance.handleState(activity, TopTipManager.NETWORK_OK)
            }
        }
    }

    /**
     * 取消注册
     */
    private fun unregisterMonitors(context: Context) {
        try {
            // If the first call throws, the receiver stays registered; unregisterReceiver also
            // throws when the receiver was never registered, and both cases are only logged.
            connectivityManager?.unregisterNetworkCallback(networkCallback)
            context.unregisterReceiver(toptipReceiver)
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        synchronized(this) {
            // Permission activities change no counter, so showing one neither starts monitoring
            // nor counts as a foreground or background change.
            val isPermissionActivity = LocationPermissionHelper.instance.isPermissionActivity(activity)
            if (!isPermissionActivity) {
                // Both conditions must hold; if ActivityLifecycleManager still lists an activity,
                // registration is skipped.
                if (activityCount == 0 && ActivityLifecycleManager.getAliveActivityStack().size == 0) {
                    LogUtil.i(TAG, "APP启动")
                    //启动时注册网络回调
                    registerMonitors(GlobalConstant.appContext)
                }
                activityCount++
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        synchronized(this) {
            val isPermissionActivity = LocationPermissionHelper.instance.isPermissionActivity(activity)
            if (!isPermissionActivity) {
                // The move from 0 to 1 marks background to foreground; appForeground is set even
                // for SplashActivity, but the event and the network and volume checks are not.
                if (startedCount == 0) {
                    LogUtil.i(TAG, "按HOME键：从后台进入前台")
                    GlobalConstant.appForeground = true
                    if (activity !is SplashActivity) {
                        LogUtil.i(TAG , "按HOME键：从后台进入前台 checkLocation")
                        EventBus.getDefault().post(ForegroundEvent(true))
                        notifyNetworkState(activity)
                        checkLocation(activity)
                    }
                }
                // Covers the work skipped for the splash: on a cold start, starting SplashActivity
                // raises the count from 0 to 1, and then starting MainActivity with the count at 1
                // posts the event and runs both checks. It fires whenever MainActivity starts
                // while exactly one counted activity is started.
                if (startedCount == 1 && activity is MainActivity) {
                    LogUtil.i(TAG , "kill掉APP后重进 checkLocation")
                    EventBus.getDefault().post(ForegroundEvent(true))
                    notifyNetworkState(activity)
                    checkLocation(activity)
                }
                startedCount++
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        synchronized(this) {
            val isPermissionActivity = LocationPermissionHelper.instance.isPermissionActivity(activity)
            if (!isPermissionActivity) {
                // Reaching 0 means no counted activity is started, which is treated as going to
                // the background.
                startedCount--
                if (startedCount == 0) {
                    LogUtil.i(TAG, "前台进入后台")
                    GlobalConstant.appForeground = false
                    EventBus.getDefault().post(ForegroundEvent(false))
                }
            }

        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        synchronized(this) {
            val isPermissionActivity = LocationPermissionHelper.instance.isPermissionActivity(activity)
            if (!isPermissionActivity) {
                // Monitors are unregistered only when the counter is 0 and
                // ActivityLifecycleManager also reports no alive activity.
                activityCount--
                if (activityCount == 0 && ActivityLifecycleManager.getLastAliveActivity() == null) {
                    LogUtil.i(TAG, "APP结束")
                    //到这里APP全部结束，没有AC存活了
                    unregisterMonitors(GlobalConstant.appContext)
                }
            }
        }
    }

    /**
     * EventBus payload: true on a foreground entry handled above, false when startedCount falls
     * back to 0.
     */
    class ForegroundEvent(val foreground: Boolean)
}
