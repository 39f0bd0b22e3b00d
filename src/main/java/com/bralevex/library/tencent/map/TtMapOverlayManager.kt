/*
 * Draws markers, polygons and polylines on a TencentMap and tracks each one by a string handle.
 * Every add converts LatLon points into Tencent LatLng values, adds the overlay to the map, and
 * stores it in a per-kind ConcurrentHashMap under its toString() value. That string is returned
 * and must be passed back to the matching remove, update, anchor or visibility call. Marker icons
 * come from the injected MarkerFactory, and ids that are not in a cache are ignored without error.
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
import com.tencent.tencentmap.mapsdk.maps.TencentMap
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

class TtMapOverlayManager(
    private val ctx: Context,
    private val tencentMap: TencentMap,
    private val markerFactory: MarkerFactory<BitmapDescriptor>
) : IOverlayManager {

    /**
     * Each cache keeps the live SDK object so it can later be changed or removed from the map;
     * removal methods drop both the map overlay and the entry.
     */
    private val mMarkerCache = ConcurrentHashMap<String, Marker>()

    private val mPolylineCache = ConcurrentHashMap<String, Polyline>()

    private val mPolygonCache = ConcurrentHashMap<String, Polygon>()

    /**
     * Shared by every addMarker* entry point: the icon is centered on the point with anchor (0.5,
     * 0.5), drawn at z-index 9, and can be dragged.
     */
    private fun addMarker(pt: LatLon, descriptor: BitmapDescriptor): String {
        val options = MarkerOptions().apply {
            position(LatLng(pt.lat, pt.lon))
            icon(descriptor)
            zIndex(9f)
            anchor(0.5f, 0.5f)
            draggable(true)
        }
        val addedMarker = tencentMap.addMarker(options)
        // The handle is the SDK object's toString(); an overlay whose string equals an existing
        // key replaces that cache entry.
        val id = addedMarker.toString()
        mMarkerCache[id] = addedMarker
        return id
    }

    override fun addMarkerFromAssets(latlon: LatLon, path: String): String {
        return addMarker(latlon, markerFactory.fromAsset(ctx, path))
    }

    override fun addMarkerFromBitmap(latlon: LatLon, bitmap: Bitmap): String {
        return addMarker(latlon, markerFactory.fromBitMap(bitmap))
    }

    override fun addMarkerFromResource(latlon: LatLon, integerRes: Int): String {
        return addMarker(latlon, markerFactory.fromResource(ctx, integerRes))
    }

    override fun addMarkerFromView(latlon: LatLon, view: View, markerIcon: Int?): String {
        return addMarker(latlon, markerFactory.fromView(view))
    }

    override fun addPolygon(option: PolygonOptions): String {
        val boundList = Transformer.convertList(option.bounds, object: Convert<LatLon, LatLng>{
            override fun convert(from: LatLon): LatLng {
                return LatLng(from.lat, from.lon)
            }
        })

        // Fully qualified because the imported PolygonOptions is the library's own input type, not
        // the Tencent builder.
        val ppOptions = com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions().apply {
            addAll(boundList)
            level(1)
            clickable(true)
            fillColor(option.fillColor)
            strokeColor(option.strokeColor)
            strokeWidth(option.strokeWidth)
        }
        val polygon = tencentMap.addPolygon(ppOptions)
        val id = polygon.toString()
        mPolygonCache[id] = polygon
        return id
    }

    override fun addPolyline(info: TripInfo): String {
        val pts = Transformer.convertList(info.list, object: Convert<LatLon, LatLng>{
            override fun convert(from: LatLon): LatLng {
                return LatLng(from.lat, from.lon)
            }
        })

        // The arrow texture is decoded from app_arrow_texture on every call. Only the first
        // element of info.color is used, so info.color needs at least one numeric item:
        // 0xFF0000FF.toInt(), for example, draws an opaque blue line.
        val options = PolylineOptions()
            .addAll(pts)
            .arrow(true)
            .arrowTexture(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(ctx.resources, R.drawable.app_arrow_texture)))
            .width(info.width.toFloat())
            .color((info.color[0] as Number).toInt())
        val polyline = tencentMap.addPolyline(options)
        val id = polyline.toString()
        mPolylineCache[id] = polyline
        return id
    }

    /**
     * Clears markers first, then polygons, then polylines; afterwards every previously returned id
     * is unknown.
     */
    override fun clearAllOverlay() {
        removeAllMarker()
        removeAllPolygon()
        removeAllPolyline()
    }

    override fun getLogger(): Logger {
        return DefaultLog.getInstance("TtOverlayManager")
    }

    /**
     * Each overlay is removed from the map before the cache is cleared, so none is left drawn
     * without a handle.
     */
    override fun removeAllMarker() {
        mMarkerCache.forEach {
            it.value?.remove()
        }
        mMarkerCache.clear()
    }

    override fun removeAllPolygon() {
        mPolygonCache.forEach {
            it.value?.remove()
        }
        mPolygonCache.clear()
    }

    override fun removeAllPolyline() {
        mPolylineCache.forEach {
            it.value?.remove()
        }
        mPolylineCache.clear()
    }

    /**
     * An unknown id makes both steps no-ops.
     */
    override fun removeMarker(id: String) {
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

    /**
     * The x and y values are fractions of the icon size; (0.5, 0.5) is the centre used when
     * markers are added.
     */
    override fun setMarkerAnchor(id: String, x: Float, y: Float) {
        mMarkerCache[id]?.setAnchor(x, y)
    }

    override fun setMarkerVisible(id: String, visible: Boolean) {
        mMarkerCache[id]?.setVisible(visible)
    }

    /**
     * Null bounds keep the polygon's current points. Fill colour, stroke width and stroke colour
     * are always overwritten from newOption, and an unknown id changes nothing.
     */
    override fun updatePolygon(id: String, newOption: PolygonOptions) {
        val polygon = mPolygonCache[id]
        newOption.bounds?.let {
            polygon?.setPoints(Transformer.convertList(it, object: Convert<LatLon, LatLng>{
                override fun convert(from: LatLon): LatLng {
                    return LatLng(from.lat, from.lon)
                }
            }))
        }
        polygon?.fillColor = newOption.fillColor
        polygon?.strokeWidth = newOption.strokeWidth
        polygon?.strokeColor = newOption.strokeColor
    }
}
