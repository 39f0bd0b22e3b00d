/*
 * Drives the order screen's map. initNavigator creates a TtNavController, lifecycle events are
 * forwarded to it, and its navigation callbacks are relayed to a NavigationListener2 set by the
 * caller. A route request made before the controller is initialised and the map has loaded is
 * parked in pendingTasks and replayed from the map-loaded callback. A successful calculation
 * starts light navigation, and a 15-second fallback reports a null route if none arrives.
 * launchNavigation starts in-app full navigation or hands the trip to an installed external app,
 * while a once-per-second timer redraws a waiting-time marker at the pickup point.
 */
package com.dorrenor.ordermodule.presenter.operate

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.torsavio.library.map.base.BaseNavControl
import com.torsavio.library.map.entity.LatLon
import com.torsavio.library.map.entity.NavRoute
import com.torsavio.library.map.entity.RoadInfo
import com.torsavio.library.map.listeners.CalculateRouteCallback
import com.torsavio.library.map.listeners.NavigationListener
import com.torsavio.library.map.listeners.OnMapLoadedCallback
import com.torsavio.module.basecommon.config.Coordinate
import com.torsavio.module.basecommon.config.NavSettingConfig
import com.torsavio.module.basecommon.config.NavType
import com.torsavio.module.basecommon.config.NavigationConfig
import com.torsavio.module.basecommon.event.IntPair
import com.torsavio.module.basecommon.extens.ifBothNonNull
import com.torsavio.module.basecommon.extens.ifBothNonNullOrElse
import com.torsavio.module.basecommon.extens.ifNonNullOrElse
import com.torsavio.module.basecommon.lifecycle.DefaultLifeCycleComponent
import com.torsavio.module.basecommon.lifecycle.NavigationListener2
import com.torsavio.module.basecommon.response.order.OrderDetail
import com.dorrenor.ordermodule.R
import com.dorrenor.ordermodule.contract.BusinessLogical
import com.dorrenor.widget.toast.ToastUtils
import com.tencent.navix.api.layer.NavigatorViewStub
import com.bralevex.library.ClsLogger
import com.bralevex.library.DriverStateCache
import com.bralevex.library.DialogHelper
import com.bralevex.library.ExternalNavigator
import com.bralevex.library.baselibrary.utils.GlobalTool
import com.bralevex.library.http.util.VenusTimeManager
import com.bralevex.library.log.LogUtil
import com.bralevex.library.tencent.TtNavController
import com.bralevex.library.tts.SpeechManager
import com.bralevex.library.tts.config.Scene
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.disposables.CompositeDisposable
import com.bralevex.library.util.base.ConvertHelper
import com.bralevex.library.util.device.IntentUtil
import com.bralevex.library.util.storage.SPUtil
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * 订单地图控制器显示
 */
class OrderMapControl(
    private val mCtx: FragmentActivity,
    private val navigatorViewStub: NavigatorViewStub
) : DefaultLifeCycleComponent(), NavigationListener, BusinessLogical {

    /**
     * Deferred actions keyed by name. Only calculateLightRoute adds one, under
     * "start_light_navigation", and putIfAbsent keeps the first request when several arrive before
     * the map is ready. onDestroy empties the map.
     */
    private val pendingTasks = ConcurrentHashMap<String, () -> Any?>()

    private fun runPendingTask(key: String) {
        if (TextUtils.isEmpty(key)) {
            return
        }
        LogUtil.d("OrderMapControl", "OrderMapControl#pending task queue：${pendingTasks.size}")
        // Removing before invoking runs each action at most once. If the action re-queues itself,
        // as calculateLightRoute does when it is still not ready, it lands in the map again.
        val action = pendingTasks.remove(key)
        LogUtil.d("OrderMapControl", "OrderMapControl#schedule task->：$action")
        action?.invoke()
    }

    /**
     * True from onNavStart until onNavClose. planLightNavigation skips light-route planning while
     * it is set.
     */
    private var navigating = false

    /**
     * 是否正在导航中
     */
    fun isNavigating(): Boolean {
        return navigating
    }

    /**
     * Null until initNavigator runs and again after onDestroy. Every use goes through ?., so calls
     * made in those windows do nothing.
     */
    private var navControl: BaseNavControl? = null

    /**
     * 停止等待乘客的计时器并移除等待标记
     */
    fun clearWaitingState() {
        stopWaitTimer()

        // Timer ticks post marker updates to the main handler, so one may still land after the
        // timer stops. Passing true schedules a second sweep 1.5 s later.
        removeRouteMarkers(true)
    }


    /**
     * 是否已经销毁
     */
    private var destroyed = false

    /**********************************************************************************************
    ------------------------------用户动作回调-----------------------------------------------------
     ***********************************************************************************************/

    fun switchMainRoadType(type: Int) {
        // Only 1 and 2 are forwarded to the controller; any other value is ignored.
        // switchBridgeType follows the same rule.
        if (type == 1) {
            navControl?.switchMainRoad(1)
        } else if (type == 2) {
            navControl?.switchMainRoad(2)
        }
    }

    fun switchBridgeType(type: Int) {
        if (type == 1) {
            navControl?.switchBridge(1)
        } else if (type == 2) {
            navControl?.switchBridge(2)
        }
    }

    fun setTrafficEnabled(enable: Boolean) {
        navControl?.setTrafficEnabled(enable)
    }

    override fun onZoomStatusChanged(type: Int) {
        // Values other than 1 and 2 leave zoomStatus unchanged, starting at -1. The listener is
        // still called and receives true only when the stored value is 1.
        if (type == 1) {
            zoomStatus = 1
        } else if (type == 2) {
            zoomStatus = 2
        }

        listener?.onVoiceToggled(zoomStatus == 1)
    }

    private fun moveMapToCurrentLocation() {
        DriverStateCache.instance.location?.let {
            navControl?.moveMapToLocation(LatLon(it.latitude, it.longitude), true)
        }
    }

    /**
     * 开始导航
     */
    fun launchNavigation(ctx: Context, onSuccess: ((Boolean) -> Unit)) {
        // Both in-app and external navigation start from the driver's cached position, so without
        // one only a toast is shown.
        val currentLocation = DriverStateCache.instance.location ?: run {
            ToastUtils.show(ctx.getString(R.string.str_err_current_location))
            return
        }
        val navSettingConfig =
            SPUtil.getObject("nav_setting_config", NavSettingConfig::class.java)

        // The preference comes from SharedPreferences under "nav_setting_config"; a null result
        // falls back to NavType.INSIDE.
        val navType = navSettingConfig?.navType ?: NavType.INSIDE
        when (navType) {
            NavType.INSIDE -> {
                // The destination is stored by calculateLightRoute. Before any route request,
                // nothing happens here and onSuccess is not called.
                if (destination != null) {
                    beginFullNavigation(onSuccess)
                }
            }

            /**
             * 外部导航：高德导航或者百度导航
             */
            else -> {
                // NavigationConfig is shared state. Its fields are overwritten with the driver's
                // position as start and the stored destination as end in GCJ-02, then handed to
                // the launcher.
                NavigationConfig.apply {
                    startLat = currentLocation.latitude
                    startLon = currentLocation.longitude
                    startPoiName = currentLocation.aoiName
                    endLat = destination?.lat
                    endLon = destination?.lon
                    endPoiName = ""
                    mode = Coordinate.GCJ02
                }

                // The chosen app is launched only if its package is installed. onSuccess(false)
                // follows the launch call at once, while the lambda shows a toast if launching
                // fails.
                if (navType == NavType.BAIDU && IntentUtil.hasPackageInstalled(ctx, "com.baidu.BaiduMap")) {
                    LogUtil.d("OrderMapControl", "--->拉起百度导航")
                    SpeechManager.setBarrierForScene(Scene.Navigation)
                    ExternalNavigator.startBaiduNavigation(ctx, NavigationConfig) {
                        ToastUtils.show("拉起百度导航失败")
                    }
                    onSuccess(false)
                } else if (navType == NavType.GAODE && IntentUtil.hasPackageInstalled(ctx, "com.autonavi.minimap")
                ) {
                    LogUtil.d("OrderMapControl", "--->拉起高德导航")
                    SpeechManager.setBarrierForScene(Scene.Navigation)
                    ExternalNavigator.startGaodeNavigation(ctx, NavigationConfig) {
                        ToastUtils.show("拉起高德导航失败")
                    }
                    onSuccess(false)
                } else {
                    // If the preferred app is missing, a dialog is shown and in-app full
                    // navigation starts once it is acknowledged. ctx must be an Activity for the
                    // cast, and unlike the INSIDE branch no destination check is made.
                    DialogHelper.showMessageDialog(
                        ctx as Activity,
                        ctx.getString(R.string.str_nav_application_uninstalled),
                        ctx.getString(R.string.str_i_known)
                    ) {
                        beginFullNavigation(onSuccess)
                    }
                }

            }
        }
    }

    fun setNavImages(startImageRes: Int, endImageRes: Int) {
        // Both images use scale 0.8; the end image goes to slot 1 and the start image to slot 0.
        val width = 0.8F
        navControl?.setCustomNavImage(mCtx, endImageRes, 1, width)
        navControl?.setCustomNavImage(mCtx, startImageRes, 0, width)
    }

    /**
     * 重新导航
     */
    fun restartLightNavigation() {
        // Always leaves full navigation, but resumes light navigation only if the destination has
        // not been reached. onArriveDestination relies on this to stop without restarting.
        navControl?.exitFullNavigation()
        if (!arrived) {
            navControl?.startLightNavigation()
        }

    }

    /**********************************************************************************************
    ------------------------------------------分割线窗-----------------------------------------------
     ***********************************************************************************************/

    private fun beginFullNavigation(onSuccess: ((Boolean) -> Unit)) {
        //已经到达指定地点附近时不再开启导航
        if (arrived) {
            ToastUtils.show("您已到达指定地点附近，请联系乘客！")
            return
        }
        // The destination marker is hidden during full navigation and shown again in onNavClose. A
        // null markerId is passed as an empty id.
        navControl?.startFullNavigation()
        navControl?.setMarkerVisible(markerId ?: "", false)
        onSuccess(true)
    }

    /**
     * Start and end of the last route request, written before the engine answers. autoZoom falls
     * back to them when routePoints is null, and launchNavigation uses destination.
     */
    private var startPoint: LatLon? = null
    private var destination: LatLon? = null
    /**
     * Polyline of the chosen route, set on a successful calculation.
     */
    private var routePoints: List<LatLon>? = null
    /**
     * Result of initNavigation; together with mapLoaded it decides whether calculateLightRoute
     * runs or is parked.
     */
    private var navInitialized = false

    //标记是否已经跟车
    private var arrived = false

    /**
     * 算路需要的订单编号
     */
    private var orderNo: String? = null

    /**
     * Order status from setStatus, with null treated as 1. Above 2 it selects strategy -1, at 4 or
     * below it mutes the arrive-destination speech, and exactly 3 enables the route log.
     */
    private var status: Int? = null

    /**********************************************************************************************
    -----------------------------------------引入视图View---------------------------------------------
     ***********************************************************************************************/
    private var waitingView: View? = null

    /**
     * A non-null value means a timer already exists, so startWaitingTimer does not create a second
     * one.
     */
    private var waitDisposable: Disposable? = null

    /**********************************************************************************************
    -----------------------------------------商务规则回调------------------------------------------------
     ***********************************************************************************************/
    private var businessLogical: BusinessLogical.RouteCallback? = null

    private var zoomStatus = -1

    /**********************************************************************************************
    -----------------------------------------页面是否已经停止------------------------------------------------
     ***********************************************************************************************/
    private var stopped = false

    /**********************************************************************************************
    -----------------------------------------------拥有的Marker添加-----------------------------------------
     ***********************************************************************************************/
    /**
     * 终点位置标记
     */
    private var markerId: String? = null

    /**********************************************************************************************
    -----------------------------------------数据缓存区域-----------------------------------------
     ***********************************************************************************************/
    private var distance: Int = 0

    /**
     * Last time from onSpeakingDistanceAndTime. The timer multiplies it by 60, so a value of 5
     * starts the wait-alert check after 300 s of waiting.
     */
    private var remainingTime = 0

    /**
     * If it parses as a number, the shortest route is chosen; the string also appears in the
     * status-3 log.
     */
    private var predictDistance: String? = null

    override val cacheLatLon: LatLon?
        get() = DriverStateCache.instance.location?.run {
            LatLon(latitude, longitude)
        }

    /**********************************************************************************************
    -----------------------------------------详细回调-----------------------------------------
     ***********************************************************************************************/
    private var listener: NavigationListener2? = null

    /**********************************************************************************************
    -----------------------------------------函数方法实现区域-----------------------------------------
     ***********************************************************************************************/
    override fun onParallelRoad(roadType: RoadInfo) {
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (destroyed) {
            return
        }

        navControl?.onResume()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)

        navControl?.onPause()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        navControl?.onCreate()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        navControl?.onStart()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        navControl?.onStop()
        stopped = true
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Set first so callbacks arriving during the teardown below already see it and return
        // early.
        destroyed = true
        navControl?.exitFullNavigation()
        navControl?.onDestroy()
        // Route points are cleared only when the list is actually mutable; routePoints itself
        // keeps the reference.
        routePoints?.takeIf { it.isNotEmpty() }?.apply {
            (this as? MutableList)?.clear()
        }
        // Drops any parked route calculation so it cannot be replayed after teardown.
        pendingTasks.clear()
        navControl = null

        stopWaitTimer()
    }

    /**
     * 停止等待计时
     */
    private fun stopWaitTimer() {
        LogUtil.d("等待乘客停止计时")
        // clear disposes the interval subscription. Nulling waitDisposable lets the next
        // startWaitingTimer create a fresh timer.
        waitTimer.clear()
        waitDisposable = null
    }

    /**
     * 开始导航的时候
     */
    override fun onNavStart() {
        navigating = true
    }

    /**
     * 导航到达终点
     */
    override fun onArriveDestination() {
        // Marking arrival first makes restartLightNavigation only exit full navigation. Later
        // planLightNavigation and beginFullNavigation calls are refused until a new route
        // succeeds.
        arrived = true
        restartLightNavigation()

        // Called directly so navigating is cleared, the listener is told and the destination
        // marker reappears.
        onNavClose()
    }

    fun cancelPendingTask() {
        // Removes the 15-second fallback from the main handler if it has not run yet.
        pendingTask?.let {
            GlobalTool.mainHandler.removeCallbacks(it)
        }
    }

    /**
     * 退出全览导航的时候
     */
    override fun onNavClose() {
        navigating = false
        listener?.onNavigationStopped()
        navControl?.setMarkerVisible(markerId ?: "", true)
    }

    /**
     * 导航语音播报回调
     */
    override fun onTtsCallback(text: String?) {
        // Speech is dropped after destruction, for null text and for the nav-closed announcement.
        // The arrive-destination announcement is also dropped while status is 4 or lower, with
        // null counting as 1.
        if (destroyed) {
            LogUtil.d("OrderMapControl", "外置导航或者订单已经完成，不进行语音播报")
            return
        }
        LogUtil.d("OrderMapControl", text)
        if (text == null) {
            return
        }
        if (text.contains(mCtx.getString(R.string.str_nav_closed))) {
            return
        }

        if (text.contains(mCtx.getString(R.string.str_arrive_destination))) {
            // 订单状态不超过4时不播报到达终点
            if ((status ?: 1) <= 4) {
                return
            }
        }
        SpeechManager.speak(text, Scene.Navigation, 30)
    }

    /**
     * 剩余距离和时间
     */
    override fun onLeftDistanceAndTime(distance: Int, time: Int) {
        // Broadcast as an IntPair on the default EventBus; nothing is stored.
        EventBus.getDefault().post(IntPair(distance, time))
    }


    override fun onSpeakingDistanceAndTime(distance: Int, time: Int) {
        // Cached for the waiting timer, which passes both to shouldAlertWait and derives its alert
        // threshold from the time.
        this.distance = distance
        remainingTime = time
    }

    /**********************************************************************************************
    -----------------------------------------算路相关-----------------------------------------
     ***********************************************************************************************/
    private var pendingTask: CancellableTask? = null

    /**
     * 规划地图并开始进行轻导航
     */
    fun planLightNavigation(
        startNode: LatLon,
        endNode: LatLon
    ) {
        //正在是全览导航，就不需要计算轻导航路线
        if (isNavigating()) {
            return
        }
        if (arrived) {
            //已经到达，隐藏路线并移动地图到当前位置
            navControl?.showRoute(false)
            moveMapToCurrentLocation()
            return
        }
        // Both parameters are non-null types, so the calculation always runs here.
        ifBothNonNull(startNode, endNode) { start, end ->
            calculateLightRoute(start, end)
        }
    }

    /**
     * Fallback posted 15 s after a route request; unless cancelled, it reports a null route to the
     * listener. The listener is held through a SoftReference and skipped if it was collected.
     */
    class CancellableTask(listener: NavigationListener2?) : Runnable {
        private var cancelled = false
        private val weakRef = java.lang.ref.SoftReference<NavigationListener2?>(listener)

        override fun run() {
            // cancel() stops a run even when the runnable is already queued and removeCallbacks
            // comes too late.
            if (!cancelled) {
                weakRef.get()?.onRouteUpdated(null)
            }
        }
        fun cancel() {
            cancelled = true
        }
    }

    fun calculateLightRoute(
        startLatLon: LatLon?,
        endLatLon: LatLon?,
    ) {
        // The previous request's fallback is withdrawn first, so only the newest request can time
        // out.
        cancelPendingTask()
        // Until initNavigation succeeded and the map has loaded, the request is parked for
        // onMapLoaded. Requests made while one is already parked are dropped.
        if (!navInitialized || !mapLoaded) {
            pendingTasks.putIfAbsent("start_light_navigation") {
                calculateLightRoute(startLatLon, endLatLon)
            }
            return
        }
        // A successful calculation cancels this task. A failed one leaves it to fire and report a
        // null route after 15 s.
        val recallRouteTask = CancellableTask(listener)
        pendingTask = recallRouteTask
        navControl?.showRoute(false)
        /**
         * 在超过15秒之后，如果还没有规划好路线，直接返回
         */
        GlobalTool.mainHandler.postDelayed(recallRouteTask, 15000L)
        ifBothNonNullOrElse(startLatLon, endLatLon, { start, end ->
            startPoint = start
            // Stored before the engine answers, so autoZoom and launchNavigation see these points
            // even if calculation fails.
            destination = end
            LogUtil.e("OrderMapControl#startLightNavigation 开始算路")

            navControl?.exitLightNavigation()

            // Status 3 gives strategy -1, while null or 2 gives 1.
            val strategy = if ((status ?: 1) > 2) -1 else 1

            navControl?.calculateRoute(
                start,
                end,
                null,
                strategy,
                object : CalculateRouteCallback {
                    // On failure the listener gets onNavigationStarted and the error is logged
                    // with the order number.
                    override fun onCalculateRouteFail(error: String?) {
                        LogUtil.e("OrderMapControl#startLightNavigation 算路失败")
                        ClsLogger.instance.logKeyValue(
                            msg = "订单编号：${orderNo}\n 错误信息：$error ",
                            logType = "navigator"
                        )
                        listener?.onNavigationStarted()
                    }

                    override fun onCalculateRouteSuccess(routeData: MutableList<NavRoute>?) {
                        // An empty result is treated the same as a failure.
                        if (routeData.isNullOrEmpty()) {
                            listener?.onNavigationStarted()
                            return
                        }
                        var routes: List<NavRoute> = routeData
                        var finalIndex = 0
                        var finalRouteId: String? = null
                        // Only whether predictDistance parses decides the choice; its value is
                        // used only in the log below.
                        val predictedKm = predictDistance?.toDoubleOrNull()
                        if (predictedKm != null) {
                            // 选出距离最短的线路，并按距离由短到长排序
                            var minDistance = Long.MAX_VALUE
                            // Strict < keeps the first of equal distances. Distances [5200, 4800,
                            // 6100] give finalIndex 1 and routes [4800, 5200, 6100], so firstRoute
                            // is the route the engine is told to use. Without a parsable
                            // prediction, the engine's order, index 0 and a null id remain.
                            routeData.forEachIndexed { index, route ->
                                val routeDistance = abs(route.distance)
                                if (routeDistance < minDistance) {
                                    finalRouteId = route.routeId
                                    finalIndex = index
                                    minDistance = routeDistance
                                }
                            }
                            routes = routeData.sortedBy { abs(it.distance) }
                        }
                        val firstRoute = routes.firstOrNull()
                        if (firstRoute == null) {
                            listener?.onNavigationStarted()
                            return
                        }

                        // For status 3 a diagnostic line is logged: a chosen 4800 m route prints
                        // as 4.80km beside every candidate in engine order.
                        if (status == 3) {
                            val realKm = firstRoute.distance / 1000.0
                            val allKmList = routeData.joinToString(", ") { route ->
                                "%.2f".format(route.distance / 1000.0) + "km"
                            }
                            ClsLogger.instance.logKeyValue(
                                msg = "订单编号：${orderNo}\n " +
                                          "预估距离：${predictDistance}km, " +
                                          "选择线路距离：${"%.2f".format(realKm)}km," +
                                          ", 所有线路距离：[$allKmList] \n " +
                                          "线路规划数：${routeData.size}, 选择线路索引：$finalIndex",
                                logType = "navigator"
                            )
                        }
                        LogUtil.e("OrderMapControl#startLightNavigation 算路成功")
                        // Distance and time/60 of the first route are broadcast before the
                        // destroyed check, so subscribers get them even after teardown.
                        EventBus.getDefault()
                            .post(IntPair(firstRoute.distance.toInt(), firstRoute.time / 60))
                        /**
                         * 当前页面已经销毁，不再执行操作
                         */
                        if (destroyed) {
                            return
                        }
                        // The flag stops the fallback if it is already queued, and removeCallbacks
                        // drops it if it is not.
                        pendingTask?.cancel()
                        cancelPendingTask()
                        // Resetting arrived re-enables full navigation and light-route planning
                        // for the new route.
                        routePoints = firstRoute.points
                        arrived = false
                        // finalIndex and finalRouteId refer to the engine's original list order.
                        navControl?.startLightNavigation(finalIndex, finalRouteId)
                        // The listener gets the sorted list when a prediction parsed, otherwise
                        // the engine's order.
                        listener?.onRouteUpdated(routes)
                    }
                })
        }, {
            // Reached when either end point is null; reported like a failure, with the 15-second
            // fallback still posted.
            LogUtil.e("OrderMapControl#startLightNavigation 算路失败")
            listener?.onNavigationStarted()
        })
    }

    fun setStatus(orderStatus: Int) {
        status = orderStatus
    }

    /**********************************************************************************************
    -----------------------------------------地图加载的方法-----------------------------------------
     ***********************************************************************************------------------------------
     *
     */
    fun initNavigator() {
        // Location and reroute updates reach the listener only while not destroyed.
        navControl =
            TtNavController(mCtx, navigatorViewStub).apply {
                setOnNavLocationInfoUpdateListener {
                    if (!destroyed) {
                        listener?.onNavLocationInfoUpdate(it)
                    }
                }
                setOnRerouteDidSucceedListener {
                    if (!destroyed) {
                        listener?.onRoutePlanned(it)
                    }
                }
            }

        // Registered before initMapView, so the callback is in place during map initialisation.
        navControl?.registerMapLoadedCallback(object : OnMapLoadedCallback {
            override fun onMapLoaded() {
                if (destroyed) {
                    return
                }

                // With mapLoaded set, the replayed calculateLightRoute can pass its readiness
                // check if navInitialized is also true; autoZoom waits for this flag too.
                mapLoaded = true

                moveMapToCurrentLocation()
                // 将挂起的算路任务从字典中取出并重启算路，触发轻导航
                runPendingTask("start_light_navigation")
            }
        })

        navControl?.initMapView()
        // The ?: true applies only if navControl were null.
        navInitialized = navControl?.initNavigation(null) ?: true
        // From here the controller calls this class's onNavStart, onTtsCallback,
        // onArriveDestination and the other listener methods.
        navControl?.setNavigationListener(this)
    }

    /**
     * 设置定位箭头是否可见
     */
    fun setLocatorArrowVisible2(visible: Boolean) {
        (navControl as? TtNavController)?.setLocatorArrowVisible(visible)
    }

    fun setOrderNo(orderNo: String?) {
        this.orderNo = orderNo
    }

    fun setPredictDistance(predictDistance: String?) {
        this.predictDistance = predictDistance
    }

    //地图加载完成
    private var mapLoaded: Boolean = false
    fun autoZoom(padding: Rect? = null) {
        // Does nothing after teardown or before the map has loaded.
        if (destroyed) {
            return
        }

        if (!mapLoaded) {
            LogUtil.e("OrderMapControl#autoZoom 地图未加载完成")
            return
        }

        padding ?: Rect(0, 0, 0, 0)

        // Prefers the chosen route's polyline, then the start and destination pair. With neither,
        // nothing is zoomed.
        ifNonNullOrElse(routePoints, { points ->
            navControl?.scaleToBestNavView(points)
        }) {
            ifBothNonNull(startPoint, destination) { start, end ->
                navControl?.scaleToBestNavView(listOf(start, end))
            }
        }
    }

    private var waitTimer: CompositeDisposable = CompositeDisposable()

    fun setBusinessLogical(businessLogical: BusinessLogical.RouteCallback) {
        this.businessLogical = businessLogical
    }

    /**
     * Takes the last answer of shouldAlertWait and stays true when no business callback is set.
     */
    private var waitAlertEnabled = true

    @SuppressLint("SetTextI18n")
    fun startWaitingTimer(
        pickLocation: LatLon?,
        driverArriveTime: String,
        waitFeeRule: OrderDetail.WaitFeeRule?
    ) {
        // Without a pickup location no marker can be placed, so no timer starts.
        if (pickLocation == null) {
            return
        }

        // 只创建一次定时器
        if (waitDisposable == null) {
            // interval(0, 1 s) ticks immediately and then every second on RxJava's computation
            // scheduler, so view updates are posted to the main handler.
            waitDisposable = io.reactivex.Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .subscribe(Consumer<Long> { _ ->
                    // 检查销毁标志，销毁后停止计时
                    if (destroyed) {
                        stopWaitTimer()
                        return@Consumer
                    }
                    // The marker view is inflated once and reused by later ticks.
                    if (waitingView == null) {
                        waitingView = View.inflate(mCtx, R.layout.layout_arrived_start_point, null)
                    }
                    val tvWaitingView: TextView? =
                        waitingView?.findViewById(R.id.tv_waiting_time)
                    // 使用传入的到达时间计算等待时间
                    val arrivedTimeMillis =
                        ConvertHelper.str2Long(
                            driverArriveTime,
                            VenusTimeManager.INSTANCE.getServerTime()
                        )
                    val currentTimeMillis = VenusTimeManager.INSTANCE.getServerTime()
                    // Waiting time uses server time. An arrival 125000 ms ago gives waitingSeconds
                    // 125, rawMinutes 2 and seconds 5.
                    val waitingSeconds = (currentTimeMillis - arrivedTimeMillis) / 1000
                    var rawMinutes = waitingSeconds / 60
                    val seconds: Long

                    if (rawMinutes > 99) {
                        // 超过99分钟后停止计时
                        stopWaitTimer()
                        // The display is clamped to 99:59. At 6030 s, rawMinutes is 100, so the
                        // timer stops and this last tick shows 99 and 59.
                        seconds = 59
                        rawMinutes = 99
                    } else {
                        seconds = waitingSeconds % 60
                    }

                    GlobalTool.mainHandler.post(Runnable {
                        // A fee line is added only when a rule with a free-wait time is given: the
                        // computed fee once free time is exceeded, otherwise the free-wait text.
                        val feeSuffix = if (waitFeeRule != null && waitFeeRule.freeWaitTime != null) {
                            if (waitFeeRule.hasExceededFreeWaitTime(waitingSeconds)) {
                                "\n等待费 ${waitFeeRule.computeWaitFee(waitingSeconds)}"
                            } else {
                                "\n等待费 免费等${waitFeeRule.getFreeWaitTimeText()}"
                            }
                        } else {
                            ""
                        }
                        tvWaitingView?.run {
                            text =
                                String.format(
                                    mCtx.getString(R.string.str_waiting_time_format),
                                    rawMinutes,
                                    seconds
                                ) + feeSuffix
                        }
                        // Each tick adds a fresh marker from the view, then removes all earlier
                        // markers and records the new id, leaving one waiting marker.
                        waitingView?.run {
                            val mkId = navControl?.addMarkerFromView(pickLocation, this, null)
                            /**
                             * 添加marker，先移除旧的marker
                             */
                            removeRouteMarkers(false)
                            markerIds.add(mkId)
                            navControl?.setMarkerAnchor(mkId ?: "", 0f, 100f)
                        } ?: run {
                            // Without a view, existing markers are removed and none are added.
                            removeRouteMarkers(false)
                        }
                    })

                    // Once waited seconds reach remainingTime minutes, shouldAlertWait is asked on
                    // the main thread each tick until it returns false.
                    if (waitingSeconds >= remainingTime * 60L && waitAlertEnabled) {
                        GlobalTool.mainHandler.post(Runnable {
                            waitAlertEnabled = businessLogical?.shouldAlertWait(
                                distance,
                                remainingTime
                            ) ?: true
                        })
                    }
                })
        }

        // The subscription is added on every call, also when the timer already existed.
        waitDisposable?.let {
            waitTimer.add(it)
        }
    }

    /**
     * Ids of waiting markers added by the timer; a null id is removed as an empty id.
     */
    private val markerIds: MutableList<String?> = arrayListOf()

    private fun removeRouteMarkers(check: Boolean) {
        markerIds.forEach { id ->
            navControl?.removeMarker(id ?: "")
        }
        markerIds.clear()
        if (check) {
            // With check set, a sweep 1.5 s later removes markers added in the meantime, such as
            // one posted by a tick just before the timer stopped.
            GlobalTool.mainHandler.postDelayed(
                {
                    if (markerIds.isNotEmpty()) {
                        removeRouteMarkers(false)
                    }
                },
                1500
            )
        }
    }

    /**
     * 设置详细监听器
     */
    fun setListener(listener: NavigationListener2) {
        this.listener = listener
    }

    // 焦点变化时无需处理
    fun onFocusChanged(hasFocus: Boolean) {}

}
