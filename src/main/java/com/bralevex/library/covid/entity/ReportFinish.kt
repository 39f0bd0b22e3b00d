/*
 * Display contract for the report result screen. CovidReportFinishPresenter builds its
 * implementations from a status reply.
 */
package com.bralevex.library.covid.entity

/**
 * What the health report result screen shows for one state of a report.
 */
interface ReportFinish {
    /** Report status from drivers/health/queryStatus; 2 is failed. */
    fun status(): Int
    /** How often the driver was complained about (drivers/health/count). */
    fun complain(): Int
    /** The reviewer's remark on a failed report. */
    fun remark(): String
    /**
     * Drawable for the state icon, shown alongside the state title and its description.
     */
    fun iconRes(): Int
    fun state(): String
    fun stateDesc(): String
}
