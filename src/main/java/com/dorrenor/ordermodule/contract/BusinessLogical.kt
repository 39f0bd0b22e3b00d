/*
 * Callbacks for navigation progress. The default onDistanceUpdate does nothing, and
 * RouteCallback's shouldAlertWait defaults to true, so an implementer only has to supply
 * isWithinLimit.
 */
package com.dorrenor.ordermodule.contract

/**
 * Business rules applied to the navigation progress of an order.
 */
interface BusinessLogical {

    /**
     * Remaining distance (m) and time of the current route.
     */
    fun onDistanceUpdate(distance: Int, time: Int) {}

    interface RouteCallback {
        fun isWithinLimit(distance: Int, time: Int): Boolean

        /**
         * Asked while the driver waits at the pick-up point; false stops further asking.
         */
        fun shouldAlertWait(distance: Int, time: Int): Boolean = true
    }
}
