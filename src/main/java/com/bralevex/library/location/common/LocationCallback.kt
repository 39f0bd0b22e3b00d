/*
 * onFail gets the failure code. onLocationChanged gets each fix, and an interval request may call
 * it repeatedly.
 */
package com.bralevex.library.location.common

import com.bralevex.library.location.common.entity.VenusLocation

/**
 * Result of a location request: a fix, or a non-zero failure code.
 */
interface LocationCallback {
    fun onFail(code: Int)

    fun onLocationChanged(location: VenusLocation)
}
