/*
 * Keeps the last page loaded in pageNum and sends the page number and a fixed size of 20 as
 * strings. Only a non-empty page moves pageNum.
 */
package com.bralevex.library.order.report.presenter

import androidx.lifecycle.LifecycleOwner
import com.bralevex.library.ApiManager2
import com.bralevex.library.baselibrary.http.exec
import com.bralevex.library.order.report.contract.ReportListContract
import com.torsavio.module.basecommon.LxApi

/**
 * Pages through the driver's trip reports (workOrder/list). A refresh starts again at page 1.
 */
class ReportListPresenter(private val view: ReportListContract.View) {

    private val api: LxApi by lazy { ApiManager2.createService(LxApi::class.java) }
    private val pageSize = 20
    private var pageNum = 1

    fun startRequest(refresh: Boolean) {
        // Example: after pages 1 to 3, load more asks for page 4, while a refresh asks for page 1
        // and sets pageNum back to 1 on success.
        val page = if (refresh) 1 else pageNum + 1
        api.queryReportList(mapOf("pageNum" to page.toString(), "pageSize" to pageSize.toString())).exec(
            view as? LifecycleOwner,
            onSuccess = { data ->
                val list = data?.list?.toMutableList()
                if (list.isNullOrEmpty()) {
                    // pageNum stays unchanged, so the next load more asks for the same page again.
                    view.queryReportListEmpty(refresh)
                } else {
                    pageNum = page
                    // The last page is reached when the server says so or the page came back short.
                    val end = data.pages?.let { page >= it } ?: (list.size < pageSize)
                    if (refresh) view.queryReportListRefreshSuccess(list, end)
                    else view.queryReportListLoadSuccess(list, end)
                }
            },
            onError = { view.queryReportListError(it.msg, refresh) },
            onApiException = { view.queryReportListError(it.msg, refresh) }
        )
    }
}
