/*
 * Callbacks of the status query: a success with the status bean, or an error message.
 */
package com.bralevex.library.covid.contract

import com.bralevex.library.covid.entity.HealthStatusBean

/**
 * The health report status query of the personal centre.
 */
interface CovidReportStatusContract {
    interface View {
        fun queryStatusError(msg: String?)
        fun queryStatusSuccess(data: HealthStatusBean?)
    }
}
