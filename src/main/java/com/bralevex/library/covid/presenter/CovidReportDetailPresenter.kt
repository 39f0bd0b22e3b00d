/*
 * Sends the detail query for one report and routes every outcome to the view.
 */
package com.bralevex.library.covid.presenter

import com.bralevex.library.DriverStateCache
import com.bralevex.library.covid.contract.CovidReportDetailContract
import com.bralevex.library.covid.rpc.mCovidRpcContract

/**
 * Loads one health report (drivers/health/query) by its id.
 */
class CovidReportDetailPresenter(private val view: CovidReportDetailContract.View) {

    fun startRequest(reportId: String?) {
        // A null id or uid is sent as an empty string. Both the HTTP error and the API exception
        // end in queryDetailError with their message.
        mCovidRpcContract.queryReportDetail(mapOf("id" to (reportId ?: ""), "uid" to (DriverStateCache.instance.user2.uid ?: "")),
            { view.queryDetailSuccess(it) },
            { view.queryDetailError(it.msg) },
            { view.queryDetailError(it.msg) })
    }
}
