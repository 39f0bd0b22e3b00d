package com.torsavio.library.map.control

import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View
import com.torsavio.library.map.entity.LatLon
import com.torsavio.library.map.entity.Pos
import com.torsavio.library.map.entity.PolygonOptions
import com.torsavio.library.map.entity.TripInfo
import com.torsavio.library.map.listeners.CalculateRouteCallback
import com.torsavio.library.map.log.Logger

/**
 * A map shown on a page: camera, overlays and route calculation.
 */
interface IMapControl {
    fun getLogger(): Logger?

    fun initMapView(position: LatLon? = null)

    fun clearAllOverlay()

    fun addPolygon(option: PolygonOptions): String?

    fun updatePolygon(id: String, newOption: PolygonOptions)

    fun removePolygon(id: String)

    fun removeAllPolygon()

    fun addPolyline(tripInfo: TripInfo): String?

    fun removePolyline(id: String)

    fun removeAllPolyline()

    fun addMarkerFromResource(latlon: LatLon, integerRes: Int): String?

    fun addMarkerFromBitmap(latlon: LatLon, bitmap: Bitmap): String?

    fun addMarkerFromAssets(latlon: LatLon, path: String): String?

    fun addMarkerFromView(latlon: LatLon, view: View, markerIcon: Int?): String?

    fun removeMarker(id: String)

    fun removeAllMarker()

    fun setMarkerVisible(id: String, visible: Boolean)

    fun setMarkerAnchor(id: String, x: Float, y: Float)

    fun calculateRoute(
        start: LatLon,
        end: LatLon,
        planPreference: Int?,
        naviScene: Int?,
        callback: CalculateRouteCallback?
    )

    fun getNavStatus(): Int?

    fun moveMapToLocation(position: LatLon, useAnim: Boolean = false)

    fun moveMapToLocation(position: LatLon, useAnim: Boolean, zoom: Float)

    fun moveMapView(distance: Float, pos: Pos)

    fun scaleToBestMapView(points: List<LatLon>)

    fun scaleToBestMapView(points: List<LatLon>, bounds: Rect)

    fun setNavStatusPadding(bounds: Rect?)

    fun setTrafficEnabled(enable: Boolean)

    fun zoomInMapView()

    fun zoomOutMapView()

    fun zoomMapViewTo(size: Float)
}
