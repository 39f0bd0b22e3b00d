/*
 * Adds navigation to BaseMapControl: subclasses supply route display and a custom navigation
 * image, and a single NavigationListener is stored here. requireNavListener hands that listener
 * out and logs an error when none was set, but it still returns null in that case.
 */
package com.torsavio.library.map.base

import android.content.Context

import com.torsavio.library.map.control.INavControl
import com.torsavio.library.map.control.IOverlayManager
import com.torsavio.library.map.listeners.NavigationListener
import com.torsavio.library.map.listeners.OnMapClickedListener
import com.torsavio.library.map.listeners.OnMapPositionChangeListener
import com.torsavio.library.map.log.Logger

abstract class BaseNavControl : BaseMapControl(), INavControl {

    private var mOnNavListener: NavigationListener? = null
    private var mOnMapClickedListener: OnMapClickedListener? = null
    private var mOnMapPositionChangeListener: OnMapPositionChangeListener? = null
    private var mOverlayManager: IOverlayManager? = null

    abstract fun showRoute(show: Boolean)

    abstract fun setCustomNavImage(ctx: Context, resource: Int, type: Int, scale: Float)

    /**
     * A later call replaces the earlier listener, so only one is kept.
     */
    fun setNavigationListener(listener: NavigationListener) {
        if (mOnNavListener != null) mOnNavListener = null
        mOnNavListener = listener
    }

    /**
     * The error goes through getLogger(), so nothing is reported if buildLogger returns null.
     */
    fun requireNavListener(): NavigationListener? {
        if (mOnNavListener == null) {
            val logger: Logger? = getLogger()
            logger?.error("you must call method setNavigationListener() !!!")
        }
        return mOnNavListener
    }
}
