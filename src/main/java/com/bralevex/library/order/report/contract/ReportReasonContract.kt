/*
 * Callbacks for the reason list: empty when none came back, the error message, or the reasons.
 */
package com.bralevex.library.order.report.contract

import com.bralevex.library.order.report.entity.ReportReasonItemBean

interface ReportReasonContract {
    interface View {
        fun queryReasonListEmpty()
        fun queryReasonListError(msg: String?)
        fun queryReasonListSuccess(data: MutableList<ReportReasonItemBean>)
    }
}
