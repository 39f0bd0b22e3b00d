/*
 * Adapts the generic overlay interface to the Tencent map API. Each add method maps the caller's
 * LatLon points to the SDK's LatLng, builds the SDK options object and adds the overlay to the
 * map. It stores the returned handle in one of three concurrent maps, keyed by the handle's
 * toString() string, and returns that string to the caller as the id. Later remove, anchor,
 * visibility and update calls look the handle up by that id and act only if it is found, so
 * unknown ids do nothing. Clearing detaches every cached overlay from the map before emptying the
 * caches.
 */
package com.bralevex.library.tencent.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import com.torsavio.library.map.control.IOverlayManager
import com.torsavio.library.map.control.MarkerFactory
import com.torsavio.library.map.entity.LatLon
import com.torsavio.library.map.entity.PolygonOptions
import com.torsavio.library.map.entity.TripInfo
import com.torsavio.library.map.log.DefaultLog
import com.torsavio.library.map.log.Logger
import com.torsavio.library.map.transform.Convert
import com.torsavio.library.map.transform.Transformer
import com.tencent.navix.api.map.MapApi
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import com.tencent.tencentmap.mapsdk.maps.model.Polygon
import com.tencent.tencentmap.mapsdk.maps.model.Polyline
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions
import com.bralevex.library.tencent.R
import java.util.concurrent.ConcurrentHashMap

class TtOverlayManager(private val ctx: Context,
                       private val tencentMap: MapApi,
                       private val markerFactory: MarkerFactory<BitmapDescriptor>) : IOverlayManager {
    /**
     * Keys are the toString() of each SDK object; an entry exists only between an add and its
     * matching remove or clear.
     */
    private val mMarkerCache = ConcurrentHashMap<String, Marker>()
    private val mPolylineCache = ConcurrentHashMap<String, Polyline>()
    private val mPolygonCache = ConcurrentHashMap<String, Polygon>()

    override fun addMarkerFromBitmap(latlon: LatLon, bitmap: Bitmap): String {
        return addMarker(latlon, markerFactory.fromBitMap(bitmap))
    }

    /**
     * Shared by every marker add method. Markers are centred on the point (anchor 0.5, 0.5), drawn
     * at z-index 9 and draggable.
     */
    private fun addMarker(latLon: LatLon, bitmapDescriptor: BitmapDescriptor?): String {
        var markerOption = MarkerOptions().position(LatLng(latLon.lat, latLon.lon)).icon(bitmapDescriptor)
                .zIndex(9.0f).anchor(0.5f, 0.5f).draggable(true)
        var marker = tencentMap.addMarker(markerOption)
        // The SDK object's string form serves as the id; callers must pass it back unchanged to
        // move, hide or remove this marker.
        val marketId = marker.toString()
        mMarkerCache[marketId] = marker
        return marketId
    }

    override fun addMarkerFromResource(latlon: LatLon, integerRes: Int): String {
        return addMarker(latlon, markerFactory.fromResource(ctx, integerRes))
    }

    override fun addPolygon(option: PolygonOptions): String {
        // The SDK expects its own LatLng type, so each LatLon is mapped field by field, lat to lat
        // and lon to lon.
        val latLngList = Transformer.convertList(option.bounds, object : Convert<LatLon, LatLng> {
            override fun convert(from: LatLon): LatLng {
                return LatLng(from.lat, from.lon)
            }
        })
        // Fully qualified because the imported PolygonOptions is the library's own type. Level 1
        // and clickability are fixed here; colours and stroke width come from the caller's
        // options.
        val tencentPolygonOption = com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions().apply {
            addAll(latLngList)
                    .level(1)
                    .clickable(true)
                    .fillColor(option.fillColor)
                    .strokeColor(option.strokeColor)
                    .strokeWidth(option.strokeWidth)
        }
        val polygon = tencentMap.addPolygon(tencentPolygonOption)
        val polygonId = polygon.toString()
        mPolygonCache[polygonId] = polygon
        return polygonId
    }

    override fun addMarkerFromView(latlon: LatLon, view: View, markerIcon: Int?): String {
        return addMarker(latlon, markerFactory.fromView(view))
    }

    override fun addMarkerFromAssets(latlon: LatLon, path: String): String {
        return addMarker(latlon, markerFactory.fromAsset(ctx, path))
    }

    override fun addPolyline(info: TripInfo): String {
        val tripPoints = Transformer.convertList(info.list, object : Convert<LatLon, LatLng> {
            override fun convert(from: LatLon): LatLng {
                return LatLng(from.lat, from.lon)
            }

        })
        // The arrow texture is decoded from the app_arrow_texture drawable on every call. Only the
        // first entry of info.color is used, so that collection must not be empty.
        val polylineOption = PolylineOptions()
                .addAll(tripPoints)
                .arrow(true)
                .arrowTexture(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(ctx.resources, R.drawable.app_arrow_texture)))
                .width((info.width).toFloat())
                .color(info.color[0].toInt())
        val polyline = tencentMap.addPolyline(polylineOption)
        val polylineId = polyline.toString()
        mPolylineCache[polylineId] = polyline
        return polylineId
    }

    /**
     * Each of the three calls both detaches its overlays from the map and empties the matching
     * cache.
     */
    override fun clearAllOverlay() {
        removeAllMarker()
        removeAllPolygon()
        removeAllPolyline()
    }

    override fun getLogger(): Logger {
        return DefaultLog.getInstance("TtOverlayManager")
    }

    override fun removeAllMarker() {
        // Every overlay is removed from the map before the cache is cleared, so no handle stays
        // drawn after it has lost its id.
        for ((_, value) in mMarkerCache) {
            value?.remove()
        }
        mMarkerCache.clear()
    }

    override fun removeAllPolygon() {
        for (entry in mPolygonCache) {
            entry.value?.remove()
        }
        mPolygonCache.clear()
    }

    override fun removeAllPolyline() {
        for (entry in mPolylineCache) {
            entry.value?.remove()
        }
        mPolylineCache.clear()
    }

    override fun removeMarker(id: String) {
        // The safe call makes removing an unknown or already removed id a no-op; the cache entry
        // is dropped either way.
        mMarkerCache[id]?.remove()
        mMarkerCache.remove(id)
    }

    override fun removePolygon(id: String) {
        mPolygonCache[id]?.remove()
        mPolygonCache.remove(id)
    }

    override fun removePolyline(id: String) {
        mPolylineCache[id]?.remove()
        mPolylineCache.remove(id)
    }

    override fun setMarkerAnchor(id: String, x: Float, y: Float) {
        mMarkerCache[id]?.setAnchor(x, y)
    }

    override fun setMarkerVisible(id: String, visible: Boolean) {
        mMarkerCache[id]?.setVisible(visible)
    }

    /**
     * Points are replaced only when new bounds are given and the polygon exists. Colours and
     * stroke width are applied whenever the id is found, so null bounds keep the old shape but
     * still restyle it.
     */
    override fun updatePolygon(id: String, newOption: PolygonOptions) {
        var polygon = mPolygonCache[id]
        if (newOption.bounds != null && polygon != null) {
            val latLngList = Transformer.convertList(newOption.bounds, object : Convert<LatLon, LatLng> {
                override fun convert(from: LatLon): LatLng {
                    return LatLng(from.lat, from.lon)
                }
            })
            polygon.points = latLngList
        }
        polygon?.fillColor = newOption.fillColor
        polygon?.strokeWidth = newOption.strokeWidth
        polygon?.strokeColor = newOption.strokeColor
    }
}
