/*
 * Implements the appeal RPC contract by passing each call to the matching LxApi endpoint and
 * handing the resulting observable to callRpc. callRpc binds the request to the current activity's
 * lifecycle and sends the outcome to one of the three callbacks. Only queryAppealCauseList and
 * editAppeal give a fallback for a successful response that carries no data. In every other
 * method, such a response reaches the error callback instead of onSuccess.
 */
package com.bralevex.library.appeal.rpc

import com.bralevex.library.ApiManager2
import com.bralevex.library.appeal.edit.bean.AppealCauseBean
import com.bralevex.library.appeal.edit.bean.AppealResult
import com.bralevex.library.appeal.edit.bean.OrderBean
import com.bralevex.library.appeal.list.bean.PunishDetail
import com.bralevex.library.appeal.list.bean.PunishOrderBean
import com.bralevex.library.baselibrary.entity.UserInfoAudit
import com.bralevex.library.baselibrary.rpc.callRpc
import com.bralevex.library.http.entity.VenusApiException
import com.bralevex.library.http.entity.VenusHttpError
import com.torsavio.module.basecommon.LxApi
import okhttp3.RequestBody

/**
 * AppealRpcContract over the app api (risk/... and auditResult endpoints).
 */
class AppealRpcContractInitializer : AppealRpcContract {

    /**
     * Built by ApiManager2 on first use and reused for every call; Kotlin's default lazy is
     * synchronized, so concurrent first calls share one instance.
     */
    private val api: LxApi by lazy { ApiManager2.createService(LxApi::class.java) }

    /**
     * orderNos is passed through unchanged; no fallback is given, so a success with null data
     * reaches onError with code -1.
     */
    override fun querySelectAppealOrderList(orderNos: ArrayList<String>, onSuccess: (OrderBean) -> Unit, onError: (VenusHttpError) -> Unit, onApiException: (VenusApiException) -> Unit) =
        api.querySelectAppealOrderList(orderNos).callRpc(onSuccess, onError, onApiException)

    /**
     * Passes an empty mutable list as the fallback, so a successful response without data still
     * calls onSuccess with an empty list rather than onError.
     */
    override fun queryAppealCauseList(onSuccess: (MutableList<AppealCauseBean>) -> Unit, onError: (VenusHttpError) -> Unit, onApiException: (VenusApiException) -> Unit) =
        api.queryAppealCauseList().callRpc(onSuccess, onError, onApiException, mutableListOf())

    /**
     * The RequestBody is sent as built by the caller; this class adds nothing to it.
     */
    override fun uploadAppeal(body: RequestBody, onSuccess: (AppealResult) -> Unit, onError: (VenusHttpError) -> Unit, onApiException: (VenusApiException) -> Unit) =
        api.uploadAppeal(body).callRpc(onSuccess, onError, onApiException)

    override fun uploadOrderAppeal(body: RequestBody, onSuccess: (AppealResult) -> Unit, onError: (VenusHttpError) -> Unit, onApiException: (VenusApiException) -> Unit) =
        api.uploadOrderAppeal(body).callRpc(onSuccess, onError, onApiException)

    /**
     * pageNum and pageSize are passed through without any range check.
     */
    override fun queryAppealOrderList(pageNum: Int, pageSize: Int, onSuccess: (PunishOrderBean) -> Unit, onError: (VenusHttpError) -> Unit, onApiException: (VenusApiException) -> Unit) =
        api.queryAppealOrderList(pageNum, pageSize).callRpc(onSuccess, onError, onApiException)

    override fun queryOrderAppealOrderList(pageNum: Int, pageSize: Int, onSuccess: (PunishOrderBean) -> Unit, onError: (VenusHttpError) -> Unit, onApiException: (VenusApiException) -> Unit) =
        api.queryOrderAppealOrderList(pageNum, pageSize).callRpc(onSuccess, onError, onApiException)

    /**
     * onFailed and onException play the same roles as onError and onApiException in the other
     * methods; only the names differ.
     */
    override fun queryPunishDetail(id: Long, onSuccess: (PunishDetail) -> Unit, onFailed: (VenusHttpError) -> Unit, onException: (VenusApiException) -> Unit) =
        api.queryPunishDetail(id).callRpc(onSuccess, onFailed, onException)

    override fun queryOrderPunishDetail(id: Long, onSuccess: (PunishDetail) -> Unit, onFailed: (VenusHttpError) -> Unit, onException: (VenusApiException) -> Unit) =
        api.queryOrderPunishDetail(id).callRpc(onSuccess, onFailed, onException)

    override fun queryAppealDetail(id: Long, onSuccess: (PunishDetail) -> Unit, onError: (VenusHttpError) -> Unit, onApiException: (VenusApiException) -> Unit) =
        api.queryAppealDetail(id).callRpc(onSuccess, onError, onApiException)

    /**
     * Unit is the fallback, so a success without data still calls onSuccess, with Unit as its
     * argument; this type-checks because T is Any here.
     */
    override fun editAppeal(body: RequestBody, onSuccess: (Any) -> Unit, onError: (VenusHttpError) -> Unit, onApiException: (VenusApiException) -> Unit) =
        api.editAppeal(body).callRpc(onSuccess, onError, onApiException, Unit)

    override fun getAuditResult(onSuccess: (UserInfoAudit) -> Unit, onFailed: (VenusHttpError) -> Unit, onException: (VenusApiException) -> Unit) =
        api.getAuditResult().callRpc(onSuccess, onFailed, onException)
}
