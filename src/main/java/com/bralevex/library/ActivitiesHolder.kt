/*
 * Tells whether one of the listed screens is alive in this app by scanning the alive activity
 * stack.
 */
package com.bralevex.library

import android.content.Context
import com.bralevex.library.util.app.ActivityLifecycleManager

/**
 * Knows the screens on which an order prompt is shown even while the app is in the background.
 */
object ActivitiesHolder {

    /** Simple class names of those screens. */
    private val specialActivities = setOf("OrderOperationActivity")

    /**
     * True when a live (not finishing) activity of the app is one of the special screens.
     */
    fun isHasSpecialActivity(context: Context): Boolean {
        // The simple class name must match exactly, so a subclass with another name does not
        // count; the package check leaves out activities of other packages.
        return ActivityLifecycleManager.getAliveActivityStack().any {
            it.packageName == context.packageName && it.javaClass.simpleName in specialActivities
        }
    }
}
