/*
 * Connects the Tencent drive navigator and its map view to the BaseNavControl contract, so callers
 * plan routes, run navigation and move the camera through one object. initMapView must run first:
 * initMapSetting inflates the view stub, creates the NavigatorDrive, binds it to the root layer
 * and registers driveObserver. Until then the nullable fields make the other methods do nothing.
 * Navigator events come back through driveObserver to the nav listener and to the two lambda
 * listeners. The isNeedCalculateRoute flag and endLatLon are shared by the route search, the stop
 * handler and the exit methods, and together they decide whether a stopped navigation is planned
 * again.
 */
package com.bralevex.library.tencent

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.torsavio.library.map.base.BaseNavControl
import com.torsavio.library.map.entity.LatLon
import com.torsavio.library.map.entity.NavRoute
import com.torsavio.library.map.entity.Pos
import com.torsavio.library.map.listeners.CalculateRouteCallback
import com.torsavio.library.map.log.DefaultLog
import com.torsavio.library.map.log.Logger
import com.tencent.navix.api.NavigatorZygote
import com.tencent.navix.api.config.BitmapCreator
import com.tencent.navix.api.config.LocatorStyleConfig
import com.tencent.navix.api.config.MultiRouteConfig
import com.tencent.navix.api.config.RouteMarkerStyleConfig
import com.tencent.navix.api.layer.NavigatorLayerRootDrive
import com.tencent.navix.api.layer.NavigatorViewStub
import com.tencent.navix.api.map.MapApi
import com.tencent.navix.api.model.NavDriveDataInfo
import com.tencent.navix.api.model.NavDriveRoute
import com.tencent.navix.api.model.NavDriveRoutePlan
import com.tencent.navix.api.model.NavLocationInfo
import com.tencent.navix.api.model.NavMode
import com.tencent.navix.api.model.NavRouteReqParam
import com.tencent.navix.api.model.NavSearchPoint
import com.tencent.navix.api.model.NavTTSInfo
import com.tencent.navix.api.navigator.NavigatorDrive
import com.tencent.navix.api.observer.SimpleNavigatorDriveObserver
import com.tencent.navix.api.plan.DriveRoutePlanOptions
import com.tencent.navix.api.plan.RoutePlanRequester
import com.tencent.navix.tts.api.TTSPlayer
import com.tencent.navix.ui.NavigatorLayerViewDrive
import com.tencent.navix.ui.api.config.UIComponentConfig
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds
import com.bralevex.library.tencent.map.TtMarkerFactory
import com.bralevex.library.tencent.map.TtOverlayManager

class TtNavController(
    private val mCtx: FragmentActivity,
    private val navigatorViewStub: NavigatorViewStub
) : BaseNavControl() {
    private var tencentMap: MapApi? = null
    private var ttsPlayer: TTSPlayer? = null
    /**
     * Scene sent with the route search. It starts at 1 and each public calculateRoute call
     * replaces it, even with null. The internal calculateRoute reuses it.
     */
    private var naviScene: Int? = 1

    internal var navigatorDrive: NavigatorDrive? = null

    private var layerRootDrive: NavigatorLayerRootDrive? = null
    private var layerViewDrive: NavigatorLayerViewDrive? = null

    /**
     * Destination of the last public route search. The internal calculateRoute needs it and
     * answers null while it is unset.
     */
    private var endLatLon: LatLon? = null

    private var onNavLocationInfoUpdateListener: ((NavLocationInfo?) -> Unit)? = null

    private var onRerouteDidSucceedListener: ((List<NavRoute>) -> Unit)? = null

    /**
     * Only one listener is held, so a later call replaces the earlier one. It receives each
     * location update the navigator reports, including null.
     */
    fun setOnNavLocationInfoUpdateListener(listener: (NavLocationInfo?) -> Unit) {
        onNavLocationInfoUpdateListener = listener
    }

    /**
     * Receives the rerouted plan as NavRoute values; onRerouteDidSucceed shows how the fields are
     * mapped.
     */
    fun setOnRerouteDidSucceedListener(listener: (List<NavRoute>) -> Unit) {
        onRerouteDidSucceedListener = listener
    }

    // 控制是否需要算路
    internal var isNeedCalculateRoute: Boolean = true

    override fun onCreate() {
    }

    @SuppressLint("MissingPermission")
    override fun initMapView(position: LatLon?) {
        // The navigator and view must exist before any camera move, because camera calls go
        // through tencentMap, which stays null until initMapSetting assigns it.
        initMapSetting()
        if (position != null) moveMapToLocation(position)
    }

    /**
     * Lifecycle calls are passed to the root layer; before initMapView they do nothing because
     * layerRootDrive is still null.
     */
    override fun onStart() {
        layerRootDrive?.onStart()
    }

    override fun onRestart() {
        layerRootDrive?.onRestart()
    }

    override fun onResume() {
        layerRootDrive?.onResume()
    }

    override fun onPause() {
        layerRootDrive?.onPause()
    }

    override fun onStop() {
        layerRootDrive?.onStop()
    }

    override fun onDestroy() {
        // Teardown removes the map callback, destroys the layer, unregisters the observer,
        // detaches the view layer and unbinds, in that order, before stopping navigation. Because
        // the observer is gone by then, the final stop does not trigger a new route search.
        tencentMap?.removeOnMapLoadedCallback(mapLoadedCallback)
        layerRootDrive?.onDestroy()
        navigatorDrive?.unregisterObserver(driveObserver)
        layerRootDrive?.removeViewLayer(layerViewDrive)
        navigatorDrive?.unbindView(layerRootDrive)

        exitNavigation()
    }

    /**
     * Order matters here: the stub must be inflated before its navigatorView can be cast to
     * NavigatorLayerRootDrive, and the view layer is added before the navigator is bound to the
     * root.
     */
    private fun initMapSetting() {
        //初始化导航
        navigatorDrive = NavigatorZygote.with(mCtx).navigator(NavigatorDrive::class.java)
        //设置驾车模式，默认驾车模式
        navigatorViewStub.setTravelMode(NavRouteReqParam.TravelMode.TravelModeDriving)
        //加载导航
        navigatorViewStub.inflate()
        // 获取初始化后的layerRootDrive
        layerRootDrive = navigatorViewStub.navigatorView as NavigatorLayerRootDrive

        // 创建对应的viewLayerDrive
        layerViewDrive = NavigatorLayerViewDrive(mCtx)
        // 添加对应的viewLayer到layerRootDrive中
        layerRootDrive?.apply {
            addViewLayer(layerViewDrive)
            // The map handle is taken from the root layer here. Every camera, padding and overlay
            // method below uses this reference.
            tencentMap = mapApi
            setOverlayManager(TtOverlayManager(mCtx, mapApi, TtMarkerFactory()))
            mapApi?.uiSettings?.apply {
                setLogoPosition(2)
                // Rotation and tilt gestures are off, so touch input cannot rotate or tilt the
                // map.
                isRotateGesturesEnabled = false
                isTiltGesturesEnabled = false
            }
            mapApi?.isMyLocationEnable= true
            // Paired with removeOnMapLoadedCallback in onDestroy.
            mapApi?.addOnMapLoadedCallback(mapLoadedCallback)

            // Only the day style is set at start; setLocatorArrowVisible later sets the day and
            // night styles together.
            setLocatorStyleConfig(
                LocatorStyleConfig.builder()
                    .setCompassEnable(true)
                    .setDayLocatorStyle(
                        LocatorStyleConfig.LocatorStyle.builder()
                            .setLocator(
                                BitmapCreator.ResourceBitmapCreator(
                                    R.drawable.ic_locator
                                )
                            )
                            .setLocatorForWeakGps(
                                BitmapCreator.ResourceBitmapCreator(
                                    R.drawable.ic_locator
                                )
                            )
                            .build()
                    )
                    .build()
            )

        }
        // 设置观察者
        navigatorDrive?.apply {
            // 绑定导航视图
            bindView(layerRootDrive)
            // driveObserver receives navigator events from this point; onDestroy unregisters it.
            registerObserver(driveObserver)
        }

        // The player is kept only when the navigator returns a TTSPlayer. Otherwise ttsPlayer
        // stays null and exitNavigation skips stopping speech.
        if (navigatorDrive?.ttsPlayer is TTSPlayer) {
            ttsPlayer = navigatorDrive?.ttsPlayer as TTSPlayer
        }
    }

    private val mapLoadedCallback: TencentMap.OnMapLoadedCallback =
        object : TencentMap.OnMapLoadedCallback {
            override fun onMapLoaded() {
                // Passes the map-loaded event on to mOnMapLoadedCallback when one is set.
                mOnMapLoadedCallback?.onMapLoaded()
            }
        }

    /**
     * Turns navigator events into listener callbacks and decides what happens after navigation
     * stops.
     */
    private val driveObserver: SimpleNavigatorDriveObserver = object :
        SimpleNavigatorDriveObserver() {
        override fun onNavLocationInfoUpdate(navLocationInfo: NavLocationInfo?) {
            super.onNavLocationInfoUpdate(navLocationInfo)
            onNavLocationInfoUpdateListener?.invoke(navLocationInfo)
        }

        // Each stop returns the UI to overview mode and sends onNavClose through
        // exitFullNavigation. If the stop did not come from arrival or exitLightNavigation, a new
        // route is searched from the cached location to endLatLon. When a route id comes back, a
        // StopNavigationRunnable with that id and this controller is posted to the main looper 500
        // ms later.
        override fun onDidStopNavigation() {
            super.onDidStopNavigation()
            exitFullNavigation()
            if (isNeedCalculateRoute) {
                calculateRoute { routeId ->
                    routeId?.let {
                        Handler(Looper.getMainLooper()).postDelayed(
                            StopNavigationRunnable(
                                it,
                                this@TtNavController
                            ), 500
                        )
                    }
                }
            } else {
                // A suppressed stop uses up the flag, which is set back to true so the next
                // unexpected stop is planned again.
                isNeedCalculateRoute = true
            }
        }

        override fun onPlayTTS(ttsInfo: NavTTSInfo?) {
            super.onPlayTTS(ttsInfo)
            if (ttsInfo == null) {
                return
            } else {
                // The start phrase is cut from navigator prompts because startFullNavigation
                // announces it itself. A prompt holding only that phrase reaches the listener as
                // an empty string.
                if (ttsInfo.content.contains("开始导航")) {
                    ttsInfo.content = ttsInfo.content.replace("开始导航", "")
                }
                requireNavListener()?.onTtsCallback(ttsInfo.content)
            }
        }

        override fun onWillArriveDestination() {
            super.onWillArriveDestination()
            // The flag is cleared before exitNavigation so that the stop event which follows skips
            // the new route search.
            isNeedCalculateRoute = false
            exitNavigation()
            requireNavListener()?.onArriveDestination()
        }

        override fun onRerouteDidSucceed(reason: Int, navRoutePlan: NavDriveRoutePlan?) {
            super.onRerouteDidSucceed(reason, navRoutePlan)
            // A null plan or an empty route list still calls the listener, with an empty list.
            val routeList: MutableList<NavRoute> = mutableListOf()
            val routes: List<NavDriveRoute>? = navRoutePlan?.routes

            routes?.forEach {
                val points: MutableList<LatLon> = mutableListOf()
                // A null route becomes a NavRoute with an empty id, zero time and distance, and no
                // points.
                it?.routePoints?.forEach { point ->
                    points.add(LatLon(point.latitude, point.longitude))
                }
                val navRoute = NavRoute().apply {
                    this.routeId = it?.routeId ?: ""
                    // Time is multiplied by 60; for example, a route time of 12 is stored as 720.
                    this.time = (it?.time ?: 0) * 60
                    this.distance = it?.distance ?: 0L
                    this.points = points
                }
                routeList.add(navRoute)
            }
            onRerouteDidSucceedListener?.invoke(routeList)
        }

        override fun onNavDataInfoUpdate(navDriveDataInfo: NavDriveDataInfo?) {
            super.onNavDataInfoUpdate(navDriveDataInfo)
            navDriveDataInfo?.mainRouteData?.let {
                // Only the main route is reported. Remaining time is multiplied by 60 like route
                // times, so 5 becomes 300, while distance is passed on unchanged.
                requireNavListener()?.onLeftDistanceAndTime(
                    it.remainingDist,
                    it.remainingTime * 60
                )
            }
        }
    }

    override fun showRoute(show: Boolean) {
        // One flag controls both whether alternative routes are shown and whether they appear when
        // navigation starts.
        navigatorDrive?.setMultiRouteConfig(
            MultiRouteConfig.Builder().setMultiRouteEnable(show)
                .setShowMultiRouteOnNavStart(show).build()
        )
    }

    /**
     * 算路
     */
    override fun calculateRoute(
        start: LatLon,
        end: LatLon,
        planPreference: Int?,
        naviScene: Int?,
        callback: CalculateRouteCallback?
    ) {
        // 设置终点经纬度
        endLatLon = end
        // End point and scene are kept so the internal calculateRoute can later plan again to the
        // same destination with the same scene.
        this.naviScene = naviScene
        val options = DriveRoutePlanOptions.newBuilder()
        //场景类型
        if (naviScene != null && naviScene > 0) {
            // A null, zero or negative scene is not passed to the builder.
            options.naviScene(naviScene)
        }
        //是否多路线规划
        options.multiRoute(false)
        //是否优选短距离
        options.preferShortDistance(true)
        //算路超时重试次数
        options.routeSearchRetryTimes(3)
        //构建选路对象
        navigatorDrive?.searchRoute(
            RoutePlanRequester.newBuilder(NavRouteReqParam.TravelMode.TravelModeDriving)
                //算路选项
                .options(options.build())
                //算路起点
                .start(
                    NavSearchPoint(start.lat, start.lon)
                )
                //算路终点
                .end(
                    NavSearchPoint(end.lat, end.lon).apply {
                        locationType = 5
                    }
                ).build(),
            RouteSearchCallbackAdapter(callback)
        )
    }

    /**
     * 开始导航
     */
    override fun startLightNavigation(index: Int?, routeId: String?) {
        // The overview UI is applied even when routeId is null; in that case navigation is not
        // started.
        lightNav()
        routeId ?: return
        navigatorDrive?.startNavigation(routeId)
    }

    override fun getNavStatus(): Int? = 2

    override fun startFullNavigation() {
        fullNav()
        // Announces the start phrase through the listener; onPlayTTS removes the same phrase from
        // navigator prompts, so it is heard once.
        requireNavListener()?.onTtsCallback("开始导航")
    }

    override fun exitFullNavigation() {
        // onDidStopNavigation also calls this, so each navigator stop ends in overview mode with
        // an onNavClose callback.
        lightNav()
        requireNavListener()?.onNavClose()
    }

    override fun exitLightNavigation() {
        // Does nothing when no navigation is running, so the flag is never cleared without a stop
        // to use it up.
        if (navigatorDrive?.isNavigating == true) {
            isNeedCalculateRoute = false
            exitNavigation()
        }
    }

    fun exitNavigation() {
        // Speech is stopped before navigation. Unlike exitLightNavigation, this leaves
        // isNeedCalculateRoute unchanged, so a stop made here alone is followed by a new route
        // search.
        ttsPlayer?.stop()
        navigatorDrive?.stopNavigation()
    }

    /**
     * 设置箭头显示与隐藏
     */
    fun setLocatorArrowVisible(visible: Boolean) {
        layerRootDrive?.apply {
            val locatorStyle = LocatorStyleConfig.LocatorStyle.builder().apply {
                // NullBitmapCreator hides the arrow. The same creator serves normal and weak-GPS
                // states, and the same style is used for day and night.
                val bitmapCreator = if (visible) BitmapCreator.ResourceBitmapCreator(
                    R.drawable.ic_locator
                ) else BitmapCreator.NullBitmapCreator()
                setLocator(bitmapCreator)
                setLocatorForWeakGps(bitmapCreator)
            }.build()
            setLocatorStyleConfig(
                LocatorStyleConfig.builder()
                    .setCompassEnable(true)
                    .setDayLocatorStyle(locatorStyle)
                    .setNightLocatorStyle(locatorStyle)
                    .build()
            )
        }
    }

    private fun fullNav() {
        // Full mode shows the 3D heading-up view with every UI component; lightNav switches to the
        // overview with all components hidden.
        layerRootDrive?.navMode = NavMode.MODE_3D_TOWARDS_UP
        layerViewDrive?.setUIComponentConfig(
            UIComponentConfig.builder().setAllComponentVisibility(true).build()
        )
    }

    private fun lightNav() {
        layerRootDrive?.navMode = NavMode.MODE_OVERVIEW
        layerViewDrive?.setUIComponentConfig(
            UIComponentConfig.builder().setAllComponentVisibility(false).build()
        )
    }

    override fun setNavStatusPadding(padding: Rect?) {
        // A null rect clears the padding to zero on all four sides.
        tencentMap?.setPadding(padding?.left ?: 0, padding?.top ?: 0, padding?.right ?: 0, padding?.bottom ?: 0)
    }

    override fun setCustomNavImage(context: Context, image: Int, type: Int, scale: Float) {
        // Type 0 sets the start marker and any other type sets the destination marker. An image of
        // -1 leaves the current marker as it is. Each call builds a new RouteMarkerStyleConfig
        // that sets only one of the two markers.
        when (type) {
            0 -> {
                if (image != -1) {
                    //修改起点样式
                    layerRootDrive?.setRouteMarkerStyleConfig(
                        RouteMarkerStyleConfig.builder().setDefaultMakerOfStart(
                            BitmapCreator.ResourceBitmapCreator(
                                image
                            ), BitmapCreator.NullBitmapCreator()
                        )
                            .build()
                    )
                }
            }
            else -> {
                if (image != -1) {
                    layerRootDrive?.setRouteMarkerStyleConfig(
                        RouteMarkerStyleConfig.builder().setDefaultMarkerOfDest(
                            BitmapCreator.ResourceBitmapCreator(
                                image
                            ), BitmapCreator.NullBitmapCreator()
                        )
                            .build()
                    )
                }
            }
        }
    }

    override fun buildMap(): Any? {
        // Returns the MapApi as Any, or null before initMapView.
        return tencentMap
    }

    override fun buildLogger(): Logger {
        return DefaultLog.getInstance("TtNavController")
    }

    override fun zoomInMapView() {
        tencentMap?.moveCamera(CameraUpdateFactory.zoomIn())
    }

    override fun zoomOutMapView() {
        tencentMap?.moveCamera(CameraUpdateFactory.zoomOut())
    }

    override fun zoomMapViewTo(value: Float) {
        tencentMap?.moveCamera(CameraUpdateFactory.zoomTo(value))
    }

    override fun moveMapToLocation(position: LatLon, useAnim: Boolean) {
        // Defaults to zoom level 15.
        moveMapToLocation(position, useAnim, 15f)
    }

    override fun moveMapToLocation(position: LatLon, useAnim: Boolean, size: Float) {
        val update = CameraUpdateFactory.newLatLngZoom(LatLng(position.lat, position.lon), size)
        if (useAnim) {
            tencentMap?.moveCamera(update)
        } else {
            tencentMap?.moveCamera(update)
        }
    }

    private fun dp2px(dpValue: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        // Rounds to the nearest pixel; for example, 16 dp at density 2.75 gives 44 + 0.5, which
        // truncates to 44.
        return (dpValue * scale + 0.5f).toInt()
    }

    override fun scaleToBestNavView(routes: List<LatLon>, bounds: Rect?) {

    }

    override fun scaleToBestNavView(routes: List<LatLon>?) {

    }

    override fun scaleToBestMapView(routes: List<LatLon>) {
        // One point centers the map on it, no points does nothing, and two or more are fitted with
        // zero padding.
        if (routes.size < 2) {
            routes.firstOrNull()?.also {
                moveMapToLocation(it)
            }
        } else {
            scaleToBestMapView(routes, Rect(0, 0, 0, 0))
        }
    }

    /**
     * The values in bounds are taken as dp and converted to pixels before they are used as
     * padding.
     */
    override fun scaleToBestMapView(routes: List<LatLon>, bounds: Rect) {
        val points = routes.map {
            LatLng(it.lat, it.lon)
        }
        if (points.size < 2) {
            points.firstOrNull()?.also {
                moveMapToLocation(LatLon(it.latitude, it.longitude))
            }
        } else {
            val routeBounds =
                LatLngBounds.Builder().apply {
                    points.forEach {
                        include(it)
                    }
                }
            // Padding is passed in left, right, top, bottom order.
            val update = CameraUpdateFactory.newLatLngBoundsRect(
                routeBounds.build(),
                dp2px(bounds.left.toFloat()),
                dp2px(bounds.right.toFloat()),
                dp2px(bounds.top.toFloat()),
                dp2px(bounds.bottom.toFloat())
            )

            tencentMap?.moveCamera(update)
        }
    }

    override fun moveMapView(distance: Float, pos: Pos) {

    }

    override fun setTrafficEnabled(enable: Boolean) {
        layerRootDrive?.isTrafficEnabled = enable
    }

    override fun clearMap() {
        tencentMap?.clearAllOverlays()
    }

    override fun switchBridge(bridgeType: Int) {

    }

    override fun switchMainRoad(roadType: Int) {

    }

    override fun initNavigation(extra: Bundle?): Boolean {
        // Turns multi-route display off and always reports success.
        navigatorDrive?.setMultiRouteConfig(MultiRouteConfig.Builder().setMultiRouteEnable(false).build())
        return true
    }

    internal fun calculateRoute(callback: (String?) -> Unit) {
        // Plans again after an unexpected stop, starting at the nav listener's cacheLatLon and
        // ending at endLatLon from the last public search. If either is missing, the callback gets
        // null at once and no runnable is posted.
        val cacheLatLon = requireNavListener()?.cacheLatLon
        if (cacheLatLon == null || endLatLon == null) {
            callback(null)
            return
        }
        val options = DriveRoutePlanOptions.newBuilder()
        //场景类型
        if ((naviScene ?: 0) > 0) {
            // Inside the guard naviScene is positive, so the fallback 1 is never used; a stored 3
            // is sent as 3.
            options.naviScene(naviScene ?: 1)
        }
        //是否多路线规划
        options.multiRoute(false)
        //是否优选短距离
        options.preferShortDistance(true)
        //算路超时重试次数
        options.routeSearchRetryTimes(3)
        //构建选路对象
        navigatorDrive?.searchRoute(
            RoutePlanRequester.newBuilder(NavRouteReqParam.TravelMode.TravelModeDriving)
                //算路选项
                .options(options.build())
                //算路起点
                .start(
                    NavSearchPoint(cacheLatLon.lat, cacheLatLon.lon)
                )
                //算路终点
                .end(
                    NavSearchPoint(endLatLon!!.lat, endLatLon!!.lon).apply {
                        locationType = 5
                    }
                ).build(),
            RouteSearchFunctionAdapter(callback)
        )
    }
}
