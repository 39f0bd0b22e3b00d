/*
 * Three states: idle, a single fix, or fixes on an interval.
 */
package com.bralevex.library.location.common.data

/**
 * What the location view model is doing: nothing, one fix, or fixes on an interval.
 */
enum class LocationMode {
    NONE, ONCE, INTERVAL
}
