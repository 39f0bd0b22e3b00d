/*
 * Implements ReportRpcContract: each method calls the LxApi service and hands the response to
 * callRpc, together with the caller's three callbacks. The class keeps no state beyond the lazily
 * created service, so its calls are independent of one another.
 */
package com.bralevex.library.covid.rpc

import com.bralevex.library.ApiManager2
import com.bralevex.library.baselibrary.rpc.callRpc
import com.bralevex.library.covid.entity.CovidReportCheckFaceBean
import com.bralevex.library.covid.entity.CovidReportEditRequestBean
import com.bralevex.library.covid.entity.CovidReportEditResponseBean
import com.bralevex.library.covid.entity.HealthCountBean
import com.bralevex.library.covid.entity.HealthReportRuleBean
import com.bralevex.library.covid.entity.HealthStatusBean
import com.bralevex.library.http.entity.VenusApiException
import com.bralevex.library.http.entity.VenusHttpError
import com.torsavio.module.basecommon.LxApi

/**
 * ReportRpcContract over the app api (drivers/health/... and web/checkFace). A success without
 * data hands an empty bean on.
 */
class CovidRpcContract : ReportRpcContract {

    /**
     * Created on the first request and shared by all the methods of this instance.
     */
    private val api: LxApi by lazy { ApiManager2.createService(LxApi::class.java) }

    /**
     * The face check passes no default bean to callRpc.
     */
    override fun checkFace(params: Map<String, String>, onSuccess: (data: CovidReportCheckFaceBean) -> Unit, onError: (VenusHttpError) -> Unit, onApiException: (VenusApiException) -> Unit) =
        api.checkFace(params).callRpc(onSuccess, onError, onApiException)

    /**
     * The complaint count takes no parameters.
     */
    override fun queryHealthComplainCount(onSuccess: (data: HealthCountBean) -> Unit, onError: (VenusHttpError) -> Unit, onApiException: (VenusApiException) -> Unit) =
        api.queryHealthComplainCount().callRpc(onSuccess, onError, onApiException)

    /**
     * The empty bean passed last is what a success without data hands onSuccess, so the view gets
     * a bean with every field null. Only the detail, previous-detail and rule queries pass such a
     * default.
     */
    override fun queryReportDetail(params: Map<String, String>, onSuccess: (data: CovidReportEditRequestBean) -> Unit, onError: (VenusHttpError) -> Unit, onApiException: (VenusApiException) -> Unit) =
        api.queryReportDetail(params).callRpc(onSuccess, onError, onApiException, CovidReportEditRequestBean())

    override fun queryBeforeReportDetail(params: Map<String, String>, onSuccess: (data: CovidReportEditRequestBean) -> Unit, onError: (VenusHttpError) -> Unit, onApiException: (VenusApiException) -> Unit) =
        api.queryBeforeReportDetail(params).callRpc(onSuccess, onError, onApiException, CovidReportEditRequestBean())

    override fun queryHealthReportRule(onSuccess: (data: HealthReportRuleBean) -> Unit, onError: (VenusHttpError) -> Unit, onApiException: (VenusApiException) -> Unit) =
        api.queryHealthReportRule().callRpc(onSuccess, onError, onApiException, HealthReportRuleBean())

    /**
     * The request bean is sent whole, and the reply comes back as the response bean without a
     * default.
     */
    override fun createReport(params: CovidReportEditRequestBean, onSuccess: (data: CovidReportEditResponseBean) -> Unit, onError: (VenusHttpError) -> Unit, onApiException: (VenusApiException) -> Unit) =
        api.createReport(params).callRpc(onSuccess, onError, onApiException)

    /**
     * The same status endpoint that CovidReportStatusPresenter calls directly through exec rather
     * than callRpc.
     */
    override fun queryHealthStatus(params: Map<String, String>, onSuccess: (data: HealthStatusBean) -> Unit, onError: (VenusHttpError) -> Unit, onApiException: (VenusApiException) -> Unit) =
        api.queryHealthStatus(params).callRpc(onSuccess, onError, onApiException)
}
