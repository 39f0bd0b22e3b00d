/*
 * Callback side of the single-report detail load: either a success with the report or an error
 * message.
 */
package com.bralevex.library.covid.contract

import com.bralevex.library.covid.entity.CovidReportEditRequestBean

interface CovidReportDetailContract {
    interface View {
        fun queryDetailSuccess(data: CovidReportEditRequestBean?)
        fun queryDetailError(msg: String?)
    }
}
