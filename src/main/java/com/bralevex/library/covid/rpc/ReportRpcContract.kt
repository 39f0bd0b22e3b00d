/*
 * Declares the report RPC operations that callers reach through mCovidRpcContract. Every operation
 * returns its outcome only through three callbacks: onSuccess with the typed result bean, onError
 * with a VenusHttpError, and onApiException with a VenusApiException. The three detail and edit
 * operations share CovidReportEditRequestBean, so a fetched detail has the same type that
 * createReport sends.
 */
package com.bralevex.library.covid.rpc

import com.bralevex.library.covid.entity.CovidReportCheckFaceBean
import com.bralevex.library.covid.entity.CovidReportEditRequestBean
import com.bralevex.library.covid.entity.CovidReportEditResponseBean
import com.bralevex.library.covid.entity.HealthCountBean
import com.bralevex.library.covid.entity.HealthReportRuleBean
import com.bralevex.library.covid.entity.HealthStatusBean
import com.bralevex.library.http.entity.VenusApiException
import com.bralevex.library.http.entity.VenusHttpError

interface ReportRpcContract {
    /**
     * Takes its inputs as string key/value pairs and returns a CovidReportCheckFaceBean.
     */
    fun checkFace(params: Map<String, String>,
                  onSuccess: (data: CovidReportCheckFaceBean) -> Unit,
                  onError: (VenusHttpError) -> Unit,
                  onApiException: (VenusApiException) -> Unit)

    /**
     * Takes no inputs; only the callbacks are needed.
     */
    fun queryHealthComplainCount(onSuccess: (data: HealthCountBean) -> Unit,
                                 onError: (VenusHttpError) -> Unit,
                                 onApiException: (VenusApiException) -> Unit)

    /**
     * The result has the same type that createReport accepts.
     */
    fun queryReportDetail(params: Map<String, String>, onSuccess: (data: CovidReportEditRequestBean) -> Unit, onError: (VenusHttpError) -> Unit,onApiException: (VenusApiException) -> Unit)
    /**
     * Has the same parameter and result types as queryReportDetail.
     */
    fun queryBeforeReportDetail(params: Map<String, String>, onSuccess: (data: CovidReportEditRequestBean) -> Unit, onError: (VenusHttpError) -> Unit,onApiException: (VenusApiException) -> Unit)
    /**
     * Takes no inputs and returns a HealthReportRuleBean.
     */
    fun queryHealthReportRule(onSuccess: (data: HealthReportRuleBean)->Unit, onError: (VenusHttpError) -> Unit, onApiException: (VenusApiException) -> Unit)
    /**
     * The only operation here whose input is a bean rather than a string map.
     */
    fun createReport( params: CovidReportEditRequestBean,onSuccess: (data: CovidReportEditResponseBean)->Unit, onError: (VenusHttpError) -> Unit, onApiException: (VenusApiException) -> Unit)
    fun queryHealthStatus( params: Map<String, String>,onSuccess: (data: HealthStatusBean)->Unit, onError: (VenusHttpError) -> Unit, onApiException: (VenusApiException) -> Unit)
}
