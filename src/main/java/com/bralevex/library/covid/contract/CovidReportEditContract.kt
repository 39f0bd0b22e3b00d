/*
 * Each request of the form has a success and error pair here. The face-check pair echoes the file
 * path and adapter position given to the request, so the view can find the slot each answer
 * belongs to. editReportError carries an optional numeric code alongside the message.
 */
package com.bralevex.library.covid.contract

import com.bralevex.library.covid.entity.CovidReportCheckFaceBean
import com.bralevex.library.covid.entity.CovidReportEditRequestBean
import com.bralevex.library.covid.entity.CovidReportEditResponseBean
import com.bralevex.library.covid.entity.HealthReportRuleBean

/**
 * The health report form: rules, the previous report, the mask face check and the submit.
 */
interface CovidReportEditContract {
    interface View {
        fun queryBeforeDetailSuccess(beforeDetail: CovidReportEditRequestBean?)
        fun queryBeforeDetailError(msg: String?)
        fun editReportSuccess(success: CovidReportEditResponseBean?)
        fun editReportError(code: Int?, msg: String?)
        fun checkFaceSuccess(filePath: String, adapterPosition: Int, success: CovidReportCheckFaceBean?)
        fun checkFaceError(filePath: String, adapterPosition: Int, msg: String?)
        fun checkHealthRuleSuccess(data: HealthReportRuleBean?)
        fun checkHealthRuleError(msg: String?)
    }
}
