package com.torsavio.library.map.control

import android.graphics.Bitmap
import android.view.View
import com.torsavio.library.map.entity.LatLon
import com.torsavio.library.map.entity.PolygonOptions
import com.torsavio.library.map.entity.TripInfo
import com.torsavio.library.map.log.Logger

/**
 * Adds markers, polygons and polylines to a map. Each add returns the id the other calls take.
 */
interface IOverlayManager {
    fun getLogger(): Logger?

    fun clearAllOverlay()

    fun addPolygon(option: PolygonOptions): String?

    fun updatePolygon(id: String, newOption: PolygonOptions)

    fun removePolygon(id: String)

    fun removeAllPolygon()

    fun addPolyline(info: TripInfo): String?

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
}
