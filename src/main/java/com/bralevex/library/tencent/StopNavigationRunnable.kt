/*
 * Runnable that resumes navigation by calling the controller's startLightNavigation with the
 * stored route id and a null first argument.
 */
package com.bralevex.library.tencent

/**
 * After navigation stopped on its own and a new route was planned, navigation goes on along that
 * route in light (overview) mode.
 */
class StopNavigationRunnable(
    private val routeId: String,
    private val controller: TtNavController
) : Runnable {
    override fun run() {
        controller.startLightNavigation(null, routeId)
    }
}
