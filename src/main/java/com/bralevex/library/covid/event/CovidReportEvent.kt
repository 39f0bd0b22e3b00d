package com.bralevex.library.covid.event

/**
 * Posted on EventBus whenever a health report field changes, so the form re-checks its submit
 * button. show is false when the symptom check was just cleared.
 */
class CovidReportEvent(val show: Boolean = true)
