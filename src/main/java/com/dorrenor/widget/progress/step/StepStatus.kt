/*
 * Three ordered states; SELECTED is the same instance as FINISHED, so == and when treat them
 * alike.
 */
package com.dorrenor.widget.progress.step

/**
 * State of one step of a StepTrackingView.
 */
enum class StepStatus {
    /** Not reached yet. */
    NORMAL,

    /** In progress. */
    UNDERWAY,

    /** Done. */
    FINISHED;

    companion object {
        /** A done step, as the audit status screen names it. */
        @JvmField
        val SELECTED = FINISHED
    }
}
