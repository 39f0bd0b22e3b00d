/*
 * Feeds the activity-card progress bars. Implementers supply targets, progress and cancel-rate
 * data, and progressTarget defaults to currentProgress() unless overridden.
 */
package com.bralevex.library.activity.view.progress

/**
 * What the progress bars of an activity card read: targets with rewards and the driver's
 * current progress.
 */
interface TargetProgressInfo {
    fun enable(): Boolean
    fun currentProgress(): Int
    fun data(): List<TargetAndReward>
    fun totalProgress(): Int
    fun driverCurrentProgressInfo(): DriverCurrentProgressInfo
    fun driverCurrentCancelRate(): Float
    fun showCancelRateProgressPoint(): Boolean
    /** Colour resource of the scale texts. */
    fun calibrationColor(): Int

    /** The target step the driver has reached, for bars that mark it. */
    val progressTarget: Int
        get() = currentProgress()
}
