/*
 * Links the waiting rule's two sides. The rule's limits reach the watching page through
 * setWaitingRule, and the page passes the same limits back through Callback.onWaitingTimeLimit. It
 * stops checking once the callback returns false.
 */
package com.dorrenor.ordermodule.contract

/**
 * The no-fault cancel rule for waiting at the pick-up point: the page that watches the waiting
 * gets the limits, and asks the callback once the limit may be reached.
 */
interface WaitingCancelContract {

    /**
     * @param maxDistance metres from the pick-up point, -1 when not given
     * @param maxTime minutes of waiting, -1 when not given
     */
    fun setWaitingRule(maxDistance: Int, maxTime: Int)

    interface Callback {
        /**
         * @return false when no more checks are wanted
         */
        fun onWaitingTimeLimit(maxDistance: Int, maxTime: Int): Boolean
    }
}
