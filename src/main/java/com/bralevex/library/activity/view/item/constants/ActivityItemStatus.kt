/*
 * Maps activityStatus codes to two checks: enable is true only for exactly 2, and finish is true
 * for 3 or more. Null fails both.
 */
package com.bralevex.library.activity.view.item.constants

/**
 * activityStatus of a reward activity: 1 not started, 2 in progress, 3 and above ended.
 */
object ActivityItemStatus {
    const val NOT_STARTED = 1
    const val IN_PROGRESS = 2
    const val FINISHED = 3

    /** The activity is running, so its progress counts. */
    @JvmStatic
    fun enable(status: Int?): Boolean = status == IN_PROGRESS

    /** The activity is over. */
    @JvmStatic
    fun finish(status: Int?): Boolean = status != null && status >= FINISHED
}
