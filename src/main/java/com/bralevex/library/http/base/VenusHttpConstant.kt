/*
 * Both fields are volatile, so writes are seen across threads. The toast stays null until it is
 * set.
 */
package com.bralevex.library.http.base

import com.bralevex.library.http.util.VenusHttpToast

/**
 * Process-wide settings written by VenusHttpClient.Builder.showDebugToast.
 */
object VenusHttpConstant {

    @Volatile
    var venusHttpToast: VenusHttpToast? = null

    @Volatile
    var debug: Boolean = false
}
