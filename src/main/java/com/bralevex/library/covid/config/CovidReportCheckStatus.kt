/*
 * Codes for the symptom check answer, with a test for an unanswered one: any value other than 0 or
 * 1 counts as empty, for example null, -1 or 5.
 */
package com.bralevex.library.covid.config

/**
 * Answers of the "driver and family symptoms" check: 0 normal, 1 abnormal.
 */
object CovidReportCheckStatus {
    const val NORMAL = 0
    const val ABNORMAL = 1

    /**
     * True when no answer was given: null (hidden / not reported) or -1 (shown but unanswered).
     */
    @JvmStatic
    fun isDriverFamilySymptomEmpty(value: Int?): Boolean = value != NORMAL && value != ABNORMAL
}
