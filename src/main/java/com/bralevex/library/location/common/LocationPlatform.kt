/*
 * The contract each map SDK adapter implements: an API key, a mock switch, a one-shot fix, and
 * repeating fixes. Repeating fixes also take a notification id and an optional Notification.
 */
package com.bralevex.library.location.common

import android.app.Notification

/**
 * A location provider (one per map SDK). Interval requests are keyed by target so each can be
 * stopped alone; a null target stops them all.
 */
abstract class LocationPlatform {
    abstract fun getMockEnable(): Boolean

    abstract fun setMockEnable(value: Boolean)

    abstract fun setApiKey(apiKey: String)

    abstract fun requestLocationInterval(
        interval: Long,
        notificationId: Int,
        notification: Notification?,
        target: String?,
        locationCallback: LocationCallback
    )

    abstract fun requestLocationOnce(locationCallback: LocationCallback)

    abstract fun stopIntervalLocation(target: String?)
}
