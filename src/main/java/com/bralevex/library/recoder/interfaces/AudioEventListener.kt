/*
 * One callback per state change, carrying the order's token and a numeric code.
 */
package com.bralevex.library.recoder.interfaces

/**
 * Recording events of an order (token): 1 started, 2 stopped, 3 failed to start, 4 failed to stop.
 */
interface AudioEventListener {
    fun onEvent(token: String, eventCode: Int)
}
