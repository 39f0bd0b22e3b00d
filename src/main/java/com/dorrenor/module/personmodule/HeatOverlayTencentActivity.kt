/*
 * Shows a map in which the driver can browse heat-area polygons and drive to the area under the
 * map centre. Each time the camera settles while no navigation is running, three requests start in
 * parallel for the centre point: a reverse-geocoded address, a single driving route from the
 * cached driver location, and the heat areas from the view model. A shared counter and a round
 * number gather their results, so the bottom card shows distance, time, address and order count
 * only when all three succeed in the latest round. Starting navigation hides the heat layer and
 * drives along the loaded route; stopping it restores the overview and reloads.
 */
package com.dorrenor.module.personmodule

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Route
import com.torsavio.library.map.entity.LatLon
import com.torsavio.library.map.entity.NavRoute
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.extens.dp2px
import com.torsavio.module.basecommon.extens.getViewModel
import com.torsavio.module.basecommon.extens.toLatLon
import com.torsavio.module.basecommon.response.map.HeatOverlayResponse
import com.dorrenor.widget.toast.ToastUtils
import com.tencent.lbssearch.HttpResponseListener
import com.tencent.lbssearch.TencentSearch
import com.tencent.lbssearch.httpresponse.BaseObject
import com.tencent.lbssearch.`object`.param.Geo2AddressParam
import com.tencent.lbssearch.`object`.result.Geo2AddressResultObject
import com.tencent.map.fusionlocation.model.TencentGeoLocation
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.sdk.utilities.visualization.aggregation.AggregationOverlay
import com.tencent.map.sdk.utilities.visualization.datamodels.WeightedLatLng
import com.tencent.navix.api.NavigatorZygote
import com.tencent.navix.api.config.BitmapCreator
import com.tencent.navix.api.config.LocatorStyleConfig
import com.tencent.navix.api.config.RouteMarkerStyleConfig
import com.tencent.navix.api.layer.NavigatorLayerRootDrive
import com.tencent.navix.api.layer.NavigatorViewStub
import com.tencent.navix.api.location.GeoLocationObserver
import com.tencent.navix.api.location.LocationApi
import com.tencent.navix.api.map.MapApi
import com.tencent.navix.api.model.NavDriveRoute
import com.tencent.navix.api.model.NavError
import com.tencent.navix.api.model.NavMode
import com.tencent.navix.api.model.NavRouteReqParam
import com.tencent.navix.api.model.NavSearchPoint
import com.tencent.navix.api.model.NavTTSInfo
import com.tencent.navix.api.model.NavRoutePlan
import com.tencent.navix.api.navigator.NavigatorDrive
import com.tencent.navix.api.observer.SimpleNavigatorDriveObserver
import com.tencent.navix.api.plan.DriveRoutePlanOptions
import com.tencent.navix.api.plan.DriveRoutePlanRequestCallback
import com.tencent.navix.api.plan.RoutePlanRequester
import com.tencent.navix.ui.NavigatorLayerViewDrive
import com.tencent.navix.ui.api.config.EnlargedMapUIConfig
import com.tencent.navix.ui.api.config.ViewMarginConfig
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import com.tencent.tencentmap.mapsdk.maps.model.Polygon
import com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions
import com.bralevex.library.DriverStateCache
import com.bralevex.library.HeatOverlayViewModel
import com.bralevex.library.HeatColors
import com.bralevex.library.AnimUtils
import com.bralevex.library.DensityUtil
import com.bralevex.library.LocationHelper
import com.bralevex.library.SdkInitializer
import com.bralevex.library.StatusBarHelper
import com.bralevex.library.setOnClick
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.utils.GlobalTool
import com.bralevex.library.tts.SpeechManager
import com.bralevex.library.tts.config.Scene
import com.bralevex.library.util.base.ConvertUtil
import java.math.BigDecimal
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Reached through the router path below. The navigator view stub, the map, the location observer
 * and the search client are all set up in initNavigator, which initView calls, so any member that
 * touches mapApi or tencentSearch depends on that having run.
 */
@Route(path = "/person/heat_overlay")
class HeatOverlayTencentActivity : BaseKoinActivity() {

    /**
     * The view model is created lazily on first use. It carries the heat-area request and
     * selectedIndex, which this screen uses to hold the demand count of the area containing the
     * map centre.
     */
    private val presenterLazy = lazy { getViewModel(HeatOverlayViewModel::class.java) }

    private val presenter: HeatOverlayViewModel get() = presenterLazy.value

    /**
     * Set from the inflated view stub. The lifecycle overrides below forward every activity
     * lifecycle event to it.
     */
    private var layerRoot: NavigatorLayerRootDrive? = null
    private var layerView: NavigatorLayerViewDrive? = null

    /**
     * This is lateinit and assigned at the end of initNavigator. Calling reverseGeocode before
     * then throws.
     */
    private lateinit var tencentSearch: TencentSearch

    private var heatOverlay: AggregationOverlay? = null

    /**
     * Counts the requests of the current round that have not yet succeeded. Failures never
     * decrement it, so the card is only filled when all three succeed.
     */
    private val pendingRequests = AtomicInteger(0)

    /**
     * Incremented once per load. Callbacks compare the round they captured with the current value
     * and drop results from older loads.
     */
    private val loadRound = AtomicInteger(0)

    /**
     * The map centre, not the driver position, is both the area being looked up and the route
     * destination. Results from the previous round are cleared first, so a stale address or route
     * can never reach updateBottomCard.
     */
    private fun loadHeatArea() {
        val center = mapApi?.cameraPosition?.target ?: return

        // The value 3 matches the three requests started below. The counter is reset before the
        // round number changes.
        pendingRequests.set(3)
        val round = loadRound.incrementAndGet()
        currentAddress = null
        route = null
        presenter.selectedIndex = -1

        reverseGeocode(center) { addr, result ->
            if (round != loadRound.get()) return@reverseGeocode
            if(result == 0) {
                currentAddress = addr
                onRequestDone()
            } else {
                showReloadError()
            }
        }
        searchDriveRoute(center) { mRoute, result ->
            if (round != loadRound.get()) return@searchDriveRoute
            if(result == 0) {
                route = mRoute
                onRequestDone()
            } else {
                showReloadError()
            }
        }
        // This callback has no round check of its own because fetchHeatOverlay captures the round
        // itself and only calls back for the current one.
        fetchHeatOverlay(center){ result ->
            if(result == 0) {
                onRequestDone()
            } else {
                showReloadError()
            }
        }
    }

    /**
     * The request that brings the counter to zero triggers the UI update. With three successes the
     * count goes 3 → 2 → 1 → 0, and only the last call reaches the branch.
     */
    private fun onRequestDone() {
        if(pendingRequests.decrementAndGet() == 0) {
            // Callbacks may come from the search or view-model layers, so the view changes are
            // posted to the UI thread.
            runOnUiThread {
                // updateBottomCard dereferences route with !!, so both values must be checked
                // here.
                if(currentAddress != null && route != null) {
                    updateBottomCard()
                } else {
                    showReloadError()
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_heat_tt
    }

    override fun initView() {
        StatusBarHelper.setStatusAndNavigationColor(
            this,
            ContextCompat.getColor(this, R.color.transparent),
            android.graphics.Color.WHITE
        )
        // The SDK is initialised before initNavigator, which creates the navigator and search
        // objects.
        SdkInitializer.initSdk(BaseApplication.appContext)
        initNavigator()
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    /**
     * Teardown runs in this order: pending relocation retries, then the location and map
     * listeners, then the navigator layer and its binding, and finally any polygons still on the
     * map.
     */
    override fun onDestroy() {
        super.onDestroy()
        GlobalTool.mainHandler.removeCallbacks(relocateRunnable)
        locationApi?.removeLocationObserver(locationObserver)
        mapApi?.apply {
            removeOnMapLoadedCallback(mapLoadedCallback)
            removeOnCameraChangeListener(cameraChangeListener)
        }

        layerRoot?.onDestroy()
        navigator?.unregisterObserver(navigatorObserver)
        layerRoot?.removeViewLayer(layerView)
        navigator?.unbindView(layerRoot)
        // An active navigation is stopped so that the navigator does not keep running after the
        // screen is gone.
        if (navigator?.isNavigating == true) {
            navigator?.stopNavigation()
        }
        clearOverlays()
    }

    override fun onPause() {
        super.onPause()
        layerRoot?.onPause()
    }

    override fun onRestart() {
        super.onRestart()
        layerRoot?.onRestart()
    }

    override fun onResume() {
        super.onResume()
        layerRoot?.onResume()
    }

    override fun onStart() {
        super.onStart()
        layerRoot?.onStart()
    }

    override fun onStop() {
        super.onStop()
        layerRoot?.onStop()
    }

    override fun registerListener() {
        findViewById<FrameLayout>(R.id.fl_back)?.setOnClick {
            finish()
        }

        findViewById<LinearLayout>(R.id.rl_start_nav)?.setOnClick {
            startNavigation()
        }
        findViewById<Button>(R.id.btn_relocate).setOnClick {
            moveToCurrentLocation()
        }
        findViewById<TextView>(R.id.reloadBtn).setOnClick {
            moveToCurrentLocation()
        }
        // The checkbox state is read after the click, so traffic display follows the box's new
        // checked value.
        findViewById<CheckBox>(R.id.toggle_traffic).setOnClick {
            layerRoot?.setTrafficEnabled(findViewById<CheckBox>(R.id.toggle_traffic).isChecked)
        }
        // Reloads for the current map centre. Nothing happens if the camera has no target yet.
        findViewById<Button>(R.id.btn_refresh).setOnClick {
            // 地图中心有效时重新加载热力区域
            val cameraPosition = mapApi?.cameraPosition ?: return@setOnClick
            val target = cameraPosition.target ?: return@setOnClick
            loadHeatArea()
        }
    }

    private var navigator: NavigatorDrive? = null
    private var mapApi: MapApi? = null
    private var locationApi: LocationApi? = null

    /**
     * A reload is triggered only when a camera move finishes, never while it is in progress.
     */
    private val cameraChangeListener = object : TencentMap.OnCameraChangeListener {
        override fun onCameraChange(cameraPosition: CameraPosition?) {
        }

        override fun onCameraChangeFinished(cameraPosition: CameraPosition?) {
            if (cameraPosition != null && cameraPosition.target != null) {
                findViewById<LottieAnimationView>(R.id.anim_locate)?.playAnimation()

                // 导航器未就绪或导航中不加载
                if (navigator?.isNavigating != false) {
                    return
                }

                loadHeatArea()
            }
        }

    }

    /**
     * The camera listener is added only after the map has loaded, right before the first recentre,
     * so camera events never fire before the map is ready.
     */
    private val mapLoadedCallback = object : TencentMap.OnMapLoadedCallback {
        override fun onMapLoaded() {
            mapApi?.addOnCameraChangeListener(cameraChangeListener)
            moveToCurrentLocation()
        }
    }

    private var locationMarker: Marker? = null

    /**
     * Draws the driver's own position marker, because the built-in my-location layer is turned off
     * in initNavigator.
     */
    private val locationObserver = object : GeoLocationObserver() {
        override fun onGeoLocationChanged(geoLocation: TencentGeoLocation?) {
            super.onGeoLocationChanged(geoLocation)
            val location: TencentLocation = geoLocation?.location ?: return

            // Each update removes the previous marker before adding a new one, so only one
            // position marker exists at a time.
            locationMarker?.remove()
            addLocationMarker(location)
        }

        private fun addLocationMarker(location: TencentLocation) {
            val locationOptions =
                MarkerOptions(LatLng(location.latitude, location.longitude)).icon(
                    BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(
                            resources,
                            R.drawable.ic_my_position
                        )
                    )
                )
                    .rotation(location.direction.toFloat())
            locationMarker = mapApi?.addMarker(locationOptions)
        }
    }

    private var route: NavRoute? = null
    private var currentAddress: String? = null

    /**
     * Order matters here: the travel mode must be set on the stub before inflate(), and the stub's
     * view exists only after inflate(). mapApi is taken from that view, so every map setting below
     * depends on the inflate succeeding.
     */
    private fun initNavigator() {
        navigator = NavigatorZygote.with(applicationContext)
            .navigator(NavigatorDrive::class.java)

        findViewById<NavigatorViewStub>(R.id.navigator_view_stub)
            .setTravelMode(NavRouteReqParam.TravelMode.TravelModeDriving)
        findViewById<NavigatorViewStub>(R.id.navigator_view_stub).inflate()
        layerRoot =
            findViewById<NavigatorViewStub>(R.id.navigator_view_stub).navigatorView as NavigatorLayerRootDrive?
        layerView = NavigatorLayerViewDrive(this)

        // 放大图的边距
        layerView?.setEnlargedMapUIConfig(
            EnlargedMapUIConfig.builder().setMargins(
                0,
                dp2px(10F),
                dp2px(10F)
            ).build()
        )
        // 导航视图层顶部的额外边距
        layerView?.setViewMarginConfig(ViewMarginConfig.Builder().setExtraMarginTop(dp2px(30f)).build())
        layerRoot?.apply {
            addViewLayer(layerView)
            this@HeatOverlayTencentActivity.mapApi = getMapApi()
            // Rotation and tilt gestures are disabled, which keeps the map flat and unrotated
            // while browsing areas.
            mapApi?.uiSettings?.setRotateGesturesEnabled(false)
            mapApi?.uiSettings?.isTiltGesturesEnabled = false
            // The SDK's own location dot is disabled, since locationObserver draws a custom marker
            // instead.
            mapApi?.isMyLocationEnable = false
            mapApi?.uiSettings?.also {
                it.setLogoPositionWithMargin(
                    1,
                    0,
                    dp2px(145f),
                    0,
                    dp2px(55f)
                )

                it.setScaleViewFadeEnable(true)
                it.setScaleViewPositionWithMargin(
                    0,
                    0,
                    dp2px(142f),
                    dp2px(118f),
                    0
                )
            }
            // 自定义定位图标样式
            setLocatorStyleConfig(
                LocatorStyleConfig.builder()
                    .setCompassEnable(true)
                    .setDayLocatorStyle(
                        LocatorStyleConfig.LocatorStyle.builder()
                            .setLocator(BitmapCreator.ResourceBitmapCreator(R.drawable.ic_locator_car))
                            .also {
                                // The same car icon is used for weak-GPS state, so the locator
                                // looks the same whatever the signal quality.
                                it.setLocatorForWeakGps(BitmapCreator.ResourceBitmapCreator(R.drawable.ic_locator_car))
                            }
                            .build()
                    )
                    .build()
            )

            mapApi?.addOnMapLoadedCallback(mapLoadedCallback)

            //目的地图标
            setRouteMarkerStyleConfig(
                RouteMarkerStyleConfig.builder()
                    .setDefaultMarkerOfDest(
                        BitmapCreator.ResourceBitmapCreator(R.drawable.ic_location_ending_point),
                        BitmapCreator.NullBitmapCreator()
                    )
                    .build()
            )
        }

        // Binding the view and registering the observer tie navigation events (TTS, stop) to this
        // screen. The location observer is registered with an argument of 3000.
        navigator?.apply {
            bindView(layerRoot)
            registerObserver(navigatorObserver)
            locationApi = locationApi()
            locationApi?.addLocationObserver(
                locationObserver,
                3000
            )
        }

        tencentSearch = TencentSearch(this)
        findViewById<LinearLayout>(R.id.rl_start_nav).visibility = View.VISIBLE
    }

    /**
     * Reacts to navigator events: voice prompts are spoken, and the end of navigation returns the
     * screen to browsing mode.
     */
    private val navigatorObserver = object : SimpleNavigatorDriveObserver() {
        override fun onPlayTTS(ttsInfo: NavTTSInfo?) {
            super.onPlayTTS(ttsInfo)
            ttsInfo?.apply {
                // The prompt text is handed to the speech manager with the Navigation scene.
                SpeechManager.speak(ttsInfo.content, Scene.Navigation)
            }
        }

        override fun onDidStopNavigation() {
            super.onDidStopNavigation()
            resetToOverview()
        }
    }

    /**
     * Undoes startNavigation: overview mode, no destination marker, heat layer visible and the map
     * cleared. moveToCurrentLocation then moves the camera again.
     */
    private fun resetToOverview() {
        layerRoot?.setNavMode(NavMode.MODE_OVERVIEW)
        layerRoot?.setRouteMarkerStyleConfig(
            RouteMarkerStyleConfig.builder().setDefaultMarkerOfDest(
                BitmapCreator.NullBitmapCreator(), BitmapCreator.NullBitmapCreator()
            ).build()
        )
        findViewById<ConstraintLayout>(R.id.heat_layer).visibility = View.VISIBLE
        mapApi?.clearAllOverlays()
        moveToCurrentLocation()
    }

    /**
     * Kept as a field so the same instance can be removed in onDestroy.
     */
    private val relocateRunnable = Runnable { moveToCurrentLocation() }

    /**
     * If no cached location exists yet, location is started and this method retries every second
     * until one appears. Each retry posts the same runnable again.
     */
    private fun moveToCurrentLocation() {
        DriverStateCache.instance.location?.apply {
            moveCamera(this.toLatLon())
        } ?: run {
            LocationHelper.getInstance().startLocation()
            GlobalTool.mainHandler.postDelayed(relocateRunnable, 1000)
        }
    }

    /**
     * Moves the camera to the given point at a fixed zoom of 13.7.
     */
    private fun moveCamera(position: LatLon) {
        val cameraUpdate = CameraUpdateFactory.newLatLngZoom(
            LatLng(position.lat, position.lon),
            13.7f
        )
        mapApi?.moveCamera(cameraUpdate);
    }

    /**
     * Does nothing until a route has been loaded by a successful round.
     */
    private fun startNavigation() {
        route?.apply {
            layerRoot?.apply {
                setRouteMarkerStyleConfig(
                    RouteMarkerStyleConfig.builder().setDefaultMarkerOfDest(
                        BitmapCreator.ResourceBitmapCreator(R.drawable.ic_location_ending_point),
                        BitmapCreator.NullBitmapCreator()
                    ).build()
                )
                setNavMode(NavMode.MODE_2D_TOWARDS_NORTH)
            }
            // Navigation uses the routeId of the planned route, so the route must come from this
            // navigator's searchRoute.
            navigator?.startNavigation(this.routeId)

            findViewById<ConstraintLayout>(R.id.heat_layer).visibility = View.GONE
            clearOverlays()

            // The custom position marker is removed and its observer detached, because during
            // navigation the navigator draws its own car locator.
            locationApi?.removeLocationObserver(locationObserver)
            locationMarker?.remove()
            locationMarker = null
        }
    }

    /**
     * Removes every polygon drawn by drawPolygon and empties the map of them, so a redraw never
     * stacks new polygons on old ones.
     */
    private fun clearOverlays() {
        heatOverlay?.remove()
        heatOverlay = null
        polygons.forEach {
            it.value?.remove()
        }
        polygons.clear()
    }

    /**
     * Plans one driving route from the cached driver location to the given end point. Every
     * failure path calls back with null and -1; a success calls back with the first route and 0.
     */
    private fun searchDriveRoute(end: LatLng, call: (NavRoute?, Int) -> Unit) {
        val userPos = DriverStateCache.instance.location?.toLatLon()
        // Without a cached location, the failure callback runs at once and no request is sent.
        userPos ?: return call(null, -1)
        // One route is requested, preferring shorter distance.
        val options = DriveRoutePlanOptions.newBuilder()
            .multiRoute(false)
            .preferShortDistance(true)
            .build()
        navigator?.searchRoute(
            RoutePlanRequester.newBuilder(NavRouteReqParam.TravelMode.TravelModeDriving)
                .options(options)
                .start(NavSearchPoint(userPos.lat, userPos.lon))
                .end(NavSearchPoint(end.latitude, end.longitude))
                .build(),
            object : DriveRoutePlanRequestCallback {
                override fun onResultCallback(
                    plan: NavRoutePlan<NavDriveRoute>?,
                    e: NavError?
                ) {
                    if (e != null) {
                        call(null, -1)
                        return
                    }
                    if (plan?.routes.isNullOrEmpty()) {
                        call(null, -1)
                        return
                    }
                    val routeList = mutableListOf<NavRoute>()
                    plan?.routes?.forEach {
                        val mRoute = NavRoute()
                        mRoute.routeId = it?.routeId ?: ""
                        // The SDK time is multiplied by 60 here, and updateBottomCard divides by
                        // 60 again before formatDuration reads it as minutes. For example, 25 is
                        // stored as 1500 and shown as 25 minutes.
                        mRoute.time = (it?.time ?: 0) * 60
                        mRoute.distance = it?.distance ?: 0L
                        routeList.add(mRoute)
                    }
                    if (routeList.isEmpty()) {
                        call(null, -1)
                        return
                    }
                    call(routeList.get(0), 0)
                }
            })
    }

    /**
     * Keyed by each polygon's toString() so clearOverlays can remove every drawn polygon.
     */
    private val polygons = ConcurrentHashMap<String, Polygon>()

    /**
     * Posted 100 ms later so the pane has a measured height to base the start offset on. The pane
     * then slides from that offset to 0 over 500 ms, and the card becomes visible as the animation
     * starts.
     */
    private fun showBottomCard() {
        findViewById<ConstraintLayout>(R.id.bottomPane)?.postDelayed({
            val startOffset: Float = AnimUtils.calculateOffset(findViewById<ConstraintLayout>(R.id.bottomPane)?.measuredHeight ?: 0, DensityUtil.dpToPx(this@HeatOverlayTencentActivity, 194f))
            val animator = ObjectAnimator.ofFloat(
                findViewById<ConstraintLayout>(R.id.bottomPane),
                View.TRANSLATION_Y, startOffset, 0f
            )
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    findViewById<ConstraintLayout>(R.id.bottomCard).visibility = View.VISIBLE
                }
            })
            animator.setDuration(500)
            animator.start()


        }, 100)
    }

    /**
     * Precondition: route and currentAddress are non-null, which onRequestDone checks. The card
     * animates in only the first time; later rounds just refresh its text.
     */
    private fun updateBottomCard() {
        findViewById<RelativeLayout>(R.id.reloadView).visibility = View.GONE
        if (findViewById<ConstraintLayout>(
                R.id.bottomCard
            ).visibility != View.VISIBLE
        ) {
            showBottomCard()
        }
        findViewById<TextView>(R.id.tv_distance).text =
            getString(
                R.string.str_distance_to_heat_area,
                ConvertUtil.convertMeter2String(BigDecimal(route!!.distance))
            )
        findViewById<TextView>(R.id.tv_time_hint).text =
            getString(R.string.str_time_to_heat_area, formatDuration(route!!.time / 60))
        findViewById<TextView>(R.id.tv_current_location).text = currentAddress
        findViewById<TextView>(R.id.tv_order_desc).text =
            "订单数量：" + presenter.selectedIndex.coerceAtLeast(0)
    }

    /**
     * Without a message, the default error text is used with the span from index 7 to the end
     * coloured. That string must have at least 7 characters, or setSpan throws. The card is shown
     * if hidden, with the reload view over it.
     */
    private fun showReloadError(msg: String? = null) {
        if(msg.isNullOrEmpty()) {
            val ss = SpannableString(getString(R.string.str_heat_overlay_load_err))
            ss.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_07AFFF)), 7, ss.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.reloadBtn).text = ss
        } else {
            findViewById<TextView>(R.id.reloadBtn).text = msg
        }
        if (findViewById<ConstraintLayout>(R.id.bottomCard).visibility != View.VISIBLE) {
            showBottomCard()
        }
        findViewById<RelativeLayout>(R.id.reloadView).visibility = View.VISIBLE
    }

    /**
     * Handles whole hours and remaining minutes. For example, 135 gives the hour text for 2 plus
     * the minute text for 15. 120 gives only the hour text for 2, and 45 gives only the minute
     * text for 45.
     */
    private fun formatDuration(minutes: Int): String {
        if (minutes >= 60) {
            val hours = minutes / 60
            val remainingMinutes = minutes % 60
            val hourText = getString(R.string.str_hour_format, hours)
            val minuteText =
                if (remainingMinutes > 0) getString(R.string.str_minute_format, remainingMinutes) else ""
            return hourText + minuteText
        } else {
            return getString(R.string.str_minute_format, minutes)
        }
    }

    /**
     * Looks up the address of the point, with POI options of radius 100 and policy 2. A failure
     * calls back with -1 and shows the error text as a toast.
     */
    private fun reverseGeocode(latLng: LatLng, call: (String?, Int) -> Unit) {
        val param = Geo2AddressParam(latLng)
            .setPoiOptions(
                Geo2AddressParam.PoiOptions()
                    .setRadius(100)
                    .setPolicy(2)
            )
        tencentSearch.geo2address(param, object : HttpResponseListener<BaseObject?> {
            override fun onFailure(i: Int, s: String?, throwable: Throwable?) {
                call(null, -1)
                ToastUtils.show(s)
            }

            override fun onSuccess(i: Int, baseObject: BaseObject?) {
                if (baseObject == null) {
                    call(null, -1)
                    return
                }
                // The success body is cast to the reverse-geocode result type, and its address
                // becomes the callback value.
                val obj = baseObject as Geo2AddressResultObject?
                val address: String? = obj!!.result.address
                address?.let { call(it, 0) }
            }
        })
    }

    /**
     * Captures the round number when the request is sent. Both the success and error callbacks run
     * only if no newer load has started since.
     */
    private fun fetchHeatOverlay(center: LatLng,call: (Int) -> Unit) {
        val round = loadRound.get()
        presenter.loadHeatOverlay(
            currentLonLat = LatLon(center.latitude, center.longitude),
            successCall = { response ->
                if (round == loadRound.get()) {
                    applyHeatResponse(response)
                    call(0)
                }
            },
            errorCall = { _ ->
                if (round == loadRound.get()) {
                    call(-1)
                }
            }
        )
    }

    /**
     * Rebuilds the map from the response. The old polygons are removed first, and an area without
     * a vertex string or with no parsable vertex is skipped.
     */
    private fun applyHeatResponse(response: HeatOverlayResponse) {
        clearOverlays()
        val points = mutableListOf<WeightedLatLng>()
        var distance = 2000.0
        val areas = response.area ?: return
        areas.forEach { area ->
            val vertexString = area.vertex ?: return@forEach
            val vertices = parseVertices(vertexString)
            if (vertices.isEmpty()) return@forEach

            // Only the first area that contains the map centre sets the demand count. After that,
            // selectedIndex is no longer -1 and the check is skipped.
            if(presenter.selectedIndex == -1) {
                val center = mapApi?.cameraPosition?.target
                if(center != null && isPointInPolygon(center, vertices)) {
                    presenter.selectedIndex = area.demandCount?.toInt() ?: 0
                }
            }

            // 2000.0 means "not computed yet". Areas keep recomputing until one with at least 6
            // vertices returns a different value.
            if (distance == 2000.0) {
                distance = computeSearchRadius(vertices)
            }

            val centroid = polygonCentroid(vertices)
            // This maps heat levels 1 to 4 onto 0 to 1. For example, level 4 gives 1.0, level 2
            // gives 0.333 and level 1 gives 0.0.
            val weight = (area.heatLv - 1).toDouble() / 3.0
            points.add(WeightedLatLng(centroid, weight))
            drawPolygon(vertices,area)
        }
    }

    /**
     * 判断中心点是否在多边形区域内
     *
     * @param point      当前条目中心点经纬度
     * @param polygonVer 当前条目多边形顶点
     * @return true 表示在区域内（含落在顶点或边上）
     */
    private fun isPointInPolygon(point: LatLng, polygonVer: List<LatLng>): Boolean {
        // Casts a ray from the point towards increasing longitude and counts the edges it strictly
        // crosses. Fewer than 3 vertices cannot enclose anything.
        if (polygonVer.size < 3) return false
        var crossPoints = 0
        val size = polygonVer.size
        var i = 0

        while (i < size) {
            val currentVertex = polygonVer[i]
            // The index is advanced before the modulo, so the last vertex pairs with vertex 0 and
            // the ring closes.
            i++
            val nextVertex = polygonVer[i % polygonVer.size]

            // 与顶点重合
            if (point == currentVertex || point == nextVertex) {
                return true
            }

            // 以目标点为原点的相对坐标
            val dx1 = currentVertex.longitude - point.longitude
            val dy1 = currentVertex.latitude - point.latitude
            val dx2 = nextVertex.longitude - point.longitude
            val dy2 = nextVertex.latitude - point.latitude

            // 边的两端在水平射线同侧，不相交
            if (dy1 * dy2 > 0.0) {
                continue
            }

            val deltaX = dx2 - dx1
            // 点落在边上
            if (abs(deltaX) < 1e-8 && abs(dy1) < 1e-8) {
                return true
            }

            val deltaY = dy2 - dy1
            // 边与水平射线交点的横坐标
            val intersectX = dx1 - deltaX * dy1 / deltaY
            if (intersectX < -1e-8 || !(abs(deltaY) > 1e-8)) {
                continue
            }

            // Both tests need strictly opposite signs, so an edge that only touches the ray at an
            // end vertex is never counted.
            if (dy1 < 0.0 && dy2 > 0.0 && intersectX > 1e-8) {
                crossPoints++
            }
            if (dy1 > 0.0 && dy2 < 0.0 && intersectX > 1e-8) {
                crossPoints++
            }
        }

        // 奇数交点为内部，偶数为外部
        return crossPoints % 2 != 0
    }

    /**
     * The expected format is "lng,lat" pairs separated by '#'. For example,
     * "116.3,39.9#116.4,39.9" gives two points at latitude 39.9. Spaces are removed first, and a
     * pair that does not have exactly two parts or does not parse is skipped.
     */
    private fun parseVertices(vertexString: String): List<LatLng> {
        val points = vertexString.replace(" ", "").split("#")
        val list = mutableListOf<LatLng>()
        points.forEach { pointStr ->
            val parts = pointStr.split(",")
            if (parts.size != 2) return@forEach
            try {
                val lng = parts[0].toDouble()
                val lat = parts[1].toDouble()
                // The string gives longitude first, while LatLng takes latitude first, so the
                // order is swapped here.
                list.add(LatLng(lat, lng))
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
        return list
    }

    /**
     * With 6 or more vertices, the first edge length is multiplied by √3. For a regular hexagon
     * that equals the distance between opposite sides: a 500 m side gives about 866 m. Otherwise a
     * fixed 2000 m is returned.
     */
    private fun computeSearchRadius(vertices: List<LatLng>): Double {
        if (vertices.size < 6) return 2000.0
        val d1 = calculateDistance(vertices[0], vertices[1])
        return d1 * kotlin.math.sqrt(3.0)
    }

    /**
     * Draws one filled, clickable polygon with a white 1 dp outline, coloured by heat level. It is
     * only stored if the map accepted it.
     */
    private fun drawPolygon(vertexList: List<LatLng>, heatOverlay: HeatOverlayResponse.HeatOverlay) {
        val polygonOptions = PolygonOptions()
            .addAll(vertexList)
            .level(1)
            .clickable(true)
            .fillColor(heatLevelColor(heatOverlay.heatLv))
            .strokeColor(android.graphics.Color.WHITE)
            .strokeWidth(dp2px(1f).toFloat())
        val polygon = mapApi?.addPolygon(polygonOptions) ?: return
        polygons[polygon.toString()] = polygon
    }

    /**
     * Only levels 2, 3 and 4 get their own palette colour. Level 1 and every other value use the
     * default.
     */
    private fun heatLevelColor(heatLevel: Int): Int {
        return when (heatLevel) {
            2 -> HeatColors.Palette.level2()
            3 -> HeatColors.Palette.level3()
            4 -> HeatColors.Palette.level4()
            else -> HeatColors.Palette.defaultColor()
        }
    }

    /**
     * This is the haversine great-circle distance in metres. For example, 0.01° of latitude at the
     * same longitude gives about 1112 m.
     */
    private fun calculateDistance(point1: LatLng, point2: LatLng): Double {
        val earthRadius = 6371000  // 地球半径，单位米
        val latDistance = Math.toRadians(point2.latitude - point1.latitude)
        val lngDistance = Math.toRadians(point2.longitude - point1.longitude)
        val a = sin(latDistance / 2).pow(2.0) +
                cos(Math.toRadians(point1.latitude)) *
                cos(Math.toRadians(point2.latitude)) *
                sin(lngDistance / 2).pow(2.0)
        val c = 2 * atan2(sqrt(a), sqrt(1 - a))
        return earthRadius * c  // 单位米
    }

    /**
     * Computes the area-weighted centroid with the shoelace formula, treating longitude as x and
     * latitude as y. Worked example: the square (0,0),(1,0),(1,1),(0,1) has summed cross 2, so
     * area 1. cx = 3 / 6 and cy = 3 / 6, giving the centroid (0.5, 0.5).
     */
    private fun polygonCentroid(points: List<LatLng>): LatLng {
        var area = 0.0
        var cx = 0.0
        var cy = 0.0
        val count = points.size
        for (i in 0 until count) {
            val j = (i + 1) % count
            val p1 = points[i]
            val p2 = points[j]
            val cross = p1.longitude * p2.latitude - p2.longitude * p1.latitude
            area += cross
            cy += (p1.latitude + p2.latitude) * cross
            cx += (p1.longitude + p2.longitude) * cross
        }
        area /= 2.0
        cx /= (6.0 * area)
        cy /= (6.0 * area)
        // The result is built latitude first, to match the LatLng constructor.
        return LatLng(cy, cx)
    }
}
