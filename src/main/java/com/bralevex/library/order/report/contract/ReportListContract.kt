/*
 * Callbacks for paged report loading. refresh tells whether the result is for page one or the next
 * page, and loadMoreEnd tells whether no further page follows.
 */
package com.bralevex.library.order.report.contract

import com.bralevex.library.order.report.entity.ReportListItemBean

interface ReportListContract {
    interface View {
        fun queryReportListEmpty(refresh: Boolean)
        fun queryReportListError(msg: String?, refresh: Boolean)
        fun queryReportListRefreshSuccess(data: MutableList<ReportListItemBean>, loadMoreEnd: Boolean)
        fun queryReportListLoadSuccess(data: MutableList<ReportListItemBean>, loadMoreEnd: Boolean)
    }
}
