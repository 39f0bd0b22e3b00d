/*
 * Hosts a Tencent MapView inside a given parent layout and maps the base map-control operations
 * onto the Tencent map API. initMapView builds the view, wires listeners into the underlying map
 * object, and attaches the view, so the camera, zoom, traffic and padding calls only take effect
 * after that has run. Lifecycle calls are forwarded to the view. Route planning is separate: it
 * sends a driving request through the search service and turns the reply into NavRoute objects for
 * the caller's callback. Map clicks, camera moves and load completion are reported through
 * listeners held by the base class.
 */
package com.bralevex.library.tencent

import android.content.res.Resources
import android.graphics.Rect
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.torsavio.library.map.base.BaseMapControl
import com.torsavio.library.map.entity.LatLon
import com.torsavio.library.map.entity.Pos
import com.torsavio.library.map.entity.Position
import com.torsavio.library.map.entity.NavRoute
import com.torsavio.library.map.listeners.CalculateRouteCallback
import com.torsavio.library.map.log.DefaultLog
import com.torsavio.library.map.log.Logger
import com.tencent.lbssearch.HttpResponseListener
import com.tencent.lbssearch.TencentSearch
import com.tencent.lbssearch.httpresponse.BaseObject
import com.tencent.lbssearch.`object`.param.DrivingParam
import com.tencent.lbssearch.`object`.result.DrivingResultObject
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.MapView
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds
import com.bralevex.library.tencent.map.TtMapOverlayManager
import com.bralevex.library.tencent.map.TtMarkerFactory

/**
 *
 * 腾讯地图处理
 *
 * **/
class TtMapController(
    private val mCtx: FragmentActivity,
    private val mRootView: ViewGroup
) :
    BaseMapControl() {

    /**
     * Both stay null until initMapView runs, so every map call before that is silently skipped by
     * the safe calls.
     */
    private var mMapView: MapView? = null
    private var tencentMap: TencentMap? = null

    /**
     * Converts dp to pixels using the system display density and rounds to the nearest pixel, e.g.
     * 10 dp at density 2.0 gives 20.5, which truncates to 20.
     */
    private fun dp2px(dpValue: Float): Int {
        val scale: Float = Resources.getSystem().displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }


    override fun buildLogger(): Logger {
        return DefaultLog.getInstance("TtMapController")
    }

    /**
     * Runs asynchronously, and the result arrives through one of the HttpResponseListener methods.
     * Each request uses a new search object, and planPreference and naviScene are not used.
     */
    override fun calculateRoute(
        start: LatLon,
        end: LatLon,
        planPreference: Int?,
        naviScene: Int?,
        callback: CalculateRouteCallback?
    ) {
        //创建TencentSearch对象，传递mCtx
        val search = TencentSearch(mCtx)
        //创建算路参数
        val param = DrivingParam(
            LatLng(start.lat, start.lon),
            LatLng(end.lat, end.lon)
        )
        //设置返回多条路线
        param.setMultRoute(1)
        param.policy(DrivingParam.Policy.TRIP)
        //发起路线规划
        search.getRoutePlan(param, object : HttpResponseListener<BaseObject?> {

            override fun onFailure(statusCode: Int, msg: String?, error: Throwable?) {
                callback?.onCalculateRouteFail("算路失败: ${error?.message}")
            }

            // A success status can still lead to the failure callback: this happens when the
            // result is not a DrivingResultObject, when it has no route list, or when no route is
            // left after conversion.
            override fun onSuccess(statusCode: Int, result: BaseObject?) {
                (result as? DrivingResultObject)?.let { data ->
                    //当前请求成功
                    data.result?.routes?.let { resultList ->
                        val newList = mutableListOf<NavRoute>()
                        // Null route entries map to null here and are dropped in forEach, so
                        // newList keeps only the routes that converted.
                        resultList.map { item ->
                            item?.let { resultItem ->
                                val newPoints = resultItem.polyline?.map { point ->
                                    LatLon(point.latitude, point.longitude)
                                } ?: emptyList()
                                // A route with no polyline still becomes a NavRoute, with an empty
                                // point list.
                                NavRoute().apply {
                                    // 多少分钟，换算成秒
                                    this.time = (resultItem.duration * 60).toInt()
                                    // 多少米
                                    this.distance = resultItem.distance.toLong()
                                    this.points = newPoints.toMutableList()
                                }
                            }
                        }.forEach { newItem ->
                            newItem?.let { item ->
                                newList.add(item)
                            }
                        }
                        if (newList.isEmpty()) {
                            callback?.onCalculateRouteFail("算路成功,但是所有线路为空！")
                        } else {
                            callback?.onCalculateRouteSuccess(newList)
                        }
                        // The return is needed so the generic empty-route failure below is not
                        // also reported after a success or the all-empty failure.
                        return
                    }
                }
                callback?.onCalculateRouteFail("算路成功,但是线路为空！")
            }

        })
    }

    override fun clearMap() {
        tencentMap?.clearCache()
    }

    /**
     * Always reports status 0, whatever the map is doing.
     */
    override fun getNavStatus(): Int? {
        return 0
    }

    override fun buildMap(): Any {
        return MapView(mCtx)
    }

    /**
     * The order matters: initMapSetting reads the map from the view that was just built, and the
     * initial move only works once tencentMap is set.
     */
    override fun initMapView(position: LatLon?) {
        mMapView = buildMap() as MapView
        initMapSetting()
        mRootView.addView(mMapView)
        position?.let { moveMapToLocation(it) }
    }

    /**
     * Uses a fixed zoom level of 15.
     */
    override fun moveMapToLocation(position: LatLon, useAnim: Boolean) {
        moveMapToLocation(position, useAnim, 15f)
    }

    /**
     * The loaded callback is removed with the same instance that initMapSetting registered, which
     * is why it is kept in a field.
     */
    override fun onDestroy() {
        tencentMap?.removeOnMapLoadedCallback(mapLoadedCallback)
        tencentMap?.clearCache()
        mMapView?.onDestroy()
    }

    override fun onPause() {
        mMapView?.onPause()
    }

    override fun onRestart() {
        mMapView?.onRestart()
    }

    override fun onResume() {
        mMapView?.onResume()
    }

    override fun onStart() {
        mMapView?.onStart()
    }

    override fun onStop() {
        mMapView?.onStop()
    }

    /**
     * Sets tencentMap from the current view. Any listener registered here reports to listeners
     * that the base class resolves at event time, so those listeners can be set after the map is
     * built.
     */
    private fun initMapSetting() {
        tencentMap = mMapView?.map
        tencentMap?.run {
            // 禁止地图手势旋转
            uiSettings?.setRotateGesturesEnabled(false)
            // 地图点击
            setOnMapClickListener(object : TencentMap.OnMapClickListener {
                override fun onMapClick(po: LatLng?) {
                    po?.let {
                        requireMapClickedListener()?.clickedPosition(
                            position = LatLon(
                                latitude = it.latitude,
                                longitude = it.longitude
                            )
                        )
                    }
                }
            })
            // 地图加载完毕
            addOnMapLoadedCallback(mapLoadedCallback)
            // 地图图层管理器
            setOverlayManager(
                TtMapOverlayManager(
                    mCtx,
                    this,
                    TtMarkerFactory()
                )
            )
            // 地图位置改变
            setOnCameraChangeListener(object : TencentMap.OnCameraChangeListener {
                override fun onCameraChange(position: CameraPosition?) {
                }

                // Reports only when the camera stops moving, giving the target coordinates and the
                // bearing. Intermediate changes are ignored.
                override fun onCameraChangeFinished(position: CameraPosition?) {
                    position ?: return
                    requirePositionChangeListener()?.onPositionChanged(
                        newPosition = Position(
                            position = LatLon(
                                latitude = position.target.latitude,
                                longitude = position.target.longitude
                            ),
                            bearing = position.bearing
                        )
                    )
                }
            })
        }
    }

    /**
     * The property initializer runs when the controller is constructed, so it is ready before
     * initMapView registers it.
     */
    private val mapLoadedCallback = object : TencentMap.OnMapLoadedCallback {
        override fun onMapLoaded() {
            mOnMapLoadedCallback?.onMapLoaded()
        }
    }

    /**
     * An empty list does nothing, and a single point centers the map on it. With two or more
     * points, the map is fitted with zero margins.
     */
    override fun scaleToBestMapView(points: List<LatLon>) {
        if (points.size < 2) {
            points.lastOrNull()?.let { point ->
                moveMapToLocation(point)
            }
            return
        }
        scaleToBestMapView(points, Rect(0, 0, 0, 0))
    }

    /**
     * A null rectangle, or any side that is missing, clears that padding to 0.
     */
    override fun setNavStatusPadding(bounds: Rect?) {
        tencentMap?.setPadding(
            bounds?.left ?: 0,
            bounds?.top ?: 0,
            bounds?.right ?: 0,
            bounds?.bottom ?: 0
        )
    }

    override fun setTrafficEnabled(enable: Boolean) {
        tencentMap?.isTrafficEnabled = enable
    }

    override fun zoomInMapView() {
        val update = CameraUpdateFactory.zoomIn()
        tencentMap?.animateCamera(update)
    }

    override fun zoomMapViewTo(size: Float) {
        val update = CameraUpdateFactory.zoomTo(size)
        tencentMap?.animateCamera(update)
    }

    override fun zoomOutMapView() {
        val update = CameraUpdateFactory.zoomOut()
        tencentMap?.animateCamera(update)
    }

    /**
     * useAnim chooses between an animated camera transition and an immediate jump to the same
     * target and zoom.
     */
    override fun moveMapToLocation(position: LatLon, useAnim: Boolean, zoom: Float) {
        val cameraUpdate =
            CameraUpdateFactory.newLatLngZoom(LatLng(position.lat, position.lon), zoom)
        if (useAnim) {
            tencentMap?.animateCamera(cameraUpdate)
        } else {
            tencentMap?.moveCamera(cameraUpdate)
        }
    }

    /**
     * The margins in bounds are taken as dp and converted to pixels, and the camera always
     * animates to fit every point.
     */
    override fun scaleToBestMapView(points: List<LatLon>, bounds: Rect) {
        val newPoints: List<LatLng> = points.map {
            LatLng(it.lat, it.lon)
        }
        if (newPoints.size < 2) {
            newPoints.lastOrNull()?.let { point ->
                moveMapToLocation(LatLon(point.latitude, point.longitude))
            }
            return
        }
        val builder = LatLngBounds.Builder()
        newPoints.forEach { latLng ->
            builder.include(latLng)
        }
        val latLngBounds: LatLngBounds = builder.build()
        // Tencent's argument order here is left, right, top, bottom, which differs from the Rect
        // field order.
        val update = CameraUpdateFactory.newLatLngBoundsRect(
            latLngBounds,
            dp2px(bounds.left.toFloat()), dp2px(bounds.right.toFloat()),  // 左右边的空余 dp
            dp2px(bounds.top.toFloat()), dp2px(bounds.bottom.toFloat())
        ) // 上下的空余 dp
        tencentMap?.animateCamera(update)
    }

    override fun moveMapView(distance: Float, pos: Pos) {
    }

}
