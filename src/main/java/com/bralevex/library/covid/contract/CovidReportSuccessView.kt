/*
 * Contract a presenter uses to hand the screen a finished report state, or an error message with
 * an optional retry action.
 */
package com.bralevex.library.covid.contract

import com.bralevex.library.covid.entity.ReportFinish

interface CovidReportSuccessView {

    fun renderView(state: ReportFinish)

    fun onError(msg: String, function: (() -> Unit)?)
}
