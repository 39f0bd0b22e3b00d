/*
 * Base map control that passes every overlay call (polygons, polylines and markers) on to an
 * optional IOverlayManager. Until setOverlayManager is called, each of these calls does nothing,
 * and the add methods return null. The class also stores the click, position-change and map-loaded
 * callbacks, which subclasses read through protected members. Its lifecycle hooks are empty
 * defaults, and getLogger asks buildLogger again on every call.
 */
package com.torsavio.library.map.base

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.view.View

import com.torsavio.library.map.control.IMapControl
import com.torsavio.library.map.control.IOverlayManager
import com.torsavio.library.map.entity.LatLon
import com.torsavio.library.map.entity.PolygonOptions
import com.torsavio.library.map.entity.TripInfo
import com.torsavio.library.map.listeners.ComponentLifeCycle
import com.torsavio.library.map.listeners.OnMapClickedListener
import com.torsavio.library.map.listeners.OnMapLoadedCallback
import com.torsavio.library.map.listeners.OnMapPositionChangeListener
import com.torsavio.library.map.log.Logger

abstract class BaseMapControl : IMapControl, ComponentLifeCycle {

    /**
     * Stored by registerMapLoadedCallback and left to subclasses to invoke; it is null until a
     * callback is registered.
     */
    protected var mOnMapLoadedCallback: OnMapLoadedCallback? = null
    private var mOnMapClickedListener: OnMapClickedListener? = null
    private var mOnMapPositionChangeListener: OnMapPositionChangeListener? = null
    private var mOverlayManager: IOverlayManager? = null

    /**
     * Called again on every getLogger() call, so any caching is up to the subclass; returning null
     * silences the logging here and in BaseNavControl.
     */
    abstract fun buildLogger(): Logger?

    override fun getLogger(): Logger? = buildLogger()

    /**
     * Replaces any manager set before; the old one is not cleared, so overlays it added are left
     * as they are.
     */
    fun setOverlayManager(marker: IOverlayManager) {
        if (mOverlayManager != null) mOverlayManager = null
        mOverlayManager = marker
    }

    open fun setOnMapClickedListener(listener: OnMapClickedListener) {
        mOnMapClickedListener = listener
    }

    open fun setOnMapPositionChangeListener(listener: OnMapPositionChangeListener) {
        mOnMapPositionChangeListener = listener
    }

    /**
     * Returns null rather than failing when no listener was set, so callers must check for null
     * despite the name.
     */
    protected fun requireMapClickedListener(): OnMapClickedListener? {
        return mOnMapClickedListener
    }

    protected fun requirePositionChangeListener(): OnMapPositionChangeListener? {
        return mOnMapPositionChangeListener
    }

    override fun clearAllOverlay() {
        mOverlayManager?.clearAllOverlay()
    }

    /**
     * Returns the manager's id for the new polygon, or null when no manager is set; the other add
     * methods behave the same way.
     */
    override fun addPolygon(option: PolygonOptions): String? {
        return mOverlayManager?.addPolygon(option)
    }

    override fun updatePolygon(id: String, newOption: PolygonOptions) {
        mOverlayManager?.updatePolygon(id, newOption)
    }

    override fun removePolygon(id: String) {
        mOverlayManager?.removePolygon(id)
    }

    override fun removeAllPolygon() {
        mOverlayManager?.removeAllPolygon()
    }

    override fun addPolyline(tripInfo: TripInfo): String? {
        return mOverlayManager?.addPolyline(tripInfo)
    }

    override fun removePolyline(id: String) {
        mOverlayManager?.removePolyline(id)
    }

    override fun removeAllPolyline() {
        mOverlayManager?.removeAllPolyline()
    }

    override fun addMarkerFromResource(latlon: LatLon, integerRes: Int): String? {
        return mOverlayManager?.addMarkerFromResource(latlon, integerRes)
    }

    override fun addMarkerFromBitmap(latlon: LatLon, bitmap: Bitmap): String? {
        return mOverlayManager?.addMarkerFromBitmap(latlon, bitmap)
    }

    override fun addMarkerFromAssets(latlon: LatLon, path: String): String? {
        return mOverlayManager?.addMarkerFromAssets(latlon, path)
    }

    /**
     * markerIcon may be null and is passed on unchanged.
     */
    override fun addMarkerFromView(latlon: LatLon, view: View, markerIcon: Int?): String? {
        return mOverlayManager?.addMarkerFromView(latlon, view, markerIcon)
    }

    override fun removeMarker(id: String) {
        mOverlayManager?.removeMarker(id)
    }

    override fun removeAllMarker() {
        // The log entry is written even when no manager is set and nothing is removed.
        getLogger()?.log("removeAllMarker")
        mOverlayManager?.removeAllMarker()
    }

    override fun setMarkerVisible(id: String, visible: Boolean) {
        mOverlayManager?.setMarkerVisible(id, visible)
    }

    override fun setMarkerAnchor(id: String, x: Float, y: Float) {
        mOverlayManager?.setMarkerAnchor(id, x, y)
    }

    /**
     * Empty default; subclasses override only the lifecycle events they need.
     */
    override fun onCreate() {

    }

    override fun onConfigurationChanged(newConfig: Configuration) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>?,
        grantResults: IntArray
    ) {

    }

    /**
     * Only one callback is kept, and a later registration replaces the earlier one.
     */
    fun registerMapLoadedCallback(callback: OnMapLoadedCallback) {
        mOnMapLoadedCallback = callback
    }

    /**
     * Declared as Any?, so callers must cast the result to the concrete map type of the
     * implementation.
     */
    abstract fun buildMap(): Any?

    abstract fun clearMap()
}
