/*
 * Holds the foreground hook, which leaves both the staleness test and the restart to
 * LocationHelper.
 */
package com.bralevex.library

/**
 * Work done when the app comes back to the foreground.
 */
object AppForegroundHelper {

    /**
     * Locating may have been stopped by the system in the background: restarts it when the last
     * fix is older than 10 s.
     */
    @JvmStatic
    fun onForeground() {
        LocationHelper.instance.checkLocationStale(10000L)
    }
}
