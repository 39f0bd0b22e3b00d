/*
 * Fetches the whole reason list in one request, without paging, and routes the result to the
 * view's three callbacks; the view serves as lifecycle owner when it is one.
 */
package com.bralevex.library.order.report.presenter

import androidx.lifecycle.LifecycleOwner
import com.bralevex.library.ApiManager2
import com.bralevex.library.baselibrary.http.exec
import com.bralevex.library.order.report.contract.ReportReasonContract
import com.torsavio.module.basecommon.LxApi

/**
 * Loads the report reasons (workOrder/getReason) in one request.
 */
class ReportReasonPresenter(private val view: ReportReasonContract.View) {

    private val api: LxApi by lazy { ApiManager2.createService(LxApi::class.java) }

    fun startRequest() {
        // A null or empty list goes to queryReasonListEmpty, and both kinds of error end in
        // queryReasonListError.
        api.queryReportReasonList().exec(
            view as? LifecycleOwner,
            onSuccess = { data ->
                if (data.isNullOrEmpty()) view.queryReasonListEmpty()
                else view.queryReasonListSuccess(data.toMutableList())
            },
            onError = { view.queryReasonListError(it.msg) },
            onApiException = { view.queryReasonListError(it.msg) }
        )
    }
}
