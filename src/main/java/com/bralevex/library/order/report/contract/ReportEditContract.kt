/*
 * Callbacks that the report submission reports to: the server response on success, or an error
 * message that may be null.
 */
package com.bralevex.library.order.report.contract

import com.bralevex.library.order.report.entity.ReportEditResponseBean

interface ReportEditContract {
    interface View {
        fun editReportSuccess(data: ReportEditResponseBean?)
        fun editReportError(msg: String?)
    }
}
