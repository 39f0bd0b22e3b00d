/*
 * Builds the request bean from the form values and posts it. Both kinds of failure end in
 * editReportError with their message, and success ends in editReportSuccess with the response.
 */
package com.bralevex.library.order.report.presenter

import androidx.lifecycle.LifecycleOwner
import com.bralevex.library.ApiManager2
import com.bralevex.library.baselibrary.http.exec
import com.bralevex.library.order.report.contract.ReportEditContract
import com.bralevex.library.order.report.entity.ReportEditRequestBean
import com.torsavio.module.basecommon.LxApi

/**
 * Submits a trip report (POST workOrder) with the order, the reason, the text and the uploaded photos.
 */
class ReportEditPresenter(private val view: ReportEditContract.View) {

    private val api: LxApi by lazy { ApiManager2.createService(LxApi::class.java) }

    fun startRequest(orderNo: String?, reasonId: String?, content: String?, imgUrl: List<String?>?) {
        // The view is passed as lifecycle owner only if it is one, else null. Every argument may
        // be null and goes into the bean unchecked.
        api.createReport(ReportEditRequestBean(orderNo = orderNo, reasonId = reasonId, content = content, imgUrl = imgUrl)).exec(
            view as? LifecycleOwner,
            onSuccess = { view.editReportSuccess(it) },
            onError = { view.editReportError(it.msg) },
            onApiException = { view.editReportError(it.msg) }
        )
    }
}
