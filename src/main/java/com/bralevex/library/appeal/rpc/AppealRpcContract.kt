/*
 * Declares the appeal-related remote calls: fetching selected appeal orders and appeal causes,
 * submitting and editing appeals, paging punishment and order-appeal lists, loading punishment and
 * appeal details, and reading the audit result. No method returns a value. Each takes its request
 * inputs plus three callbacks, and implementations report the outcome through them: a typed bean
 * on success, a VenusHttpError, or a VenusApiException. The Retrofit @Query and @Body annotations
 * name the query keys and request body each input stands for. A single shared instance is exposed
 * as mAppealRpcContract.
 */
package com.bralevex.library.appeal.rpc

import retrofit2.http.Body
import retrofit2.http.Query
import com.bralevex.library.appeal.edit.bean.AppealCauseBean
import com.bralevex.library.appeal.edit.bean.AppealResult
import com.bralevex.library.appeal.edit.bean.OrderBean
import com.bralevex.library.appeal.list.bean.PunishDetail
import com.bralevex.library.appeal.list.bean.PunishOrderBean
import com.bralevex.library.baselibrary.entity.UserInfoAudit
import com.bralevex.library.http.entity.VenusApiException
import com.bralevex.library.http.entity.VenusHttpError
import okhttp3.RequestBody

/**
 * Callback parameter names differ between methods. queryPunishDetail, queryOrderPunishDetail and
 * getAuditResult use onFailed and onException, while the others use onError and onApiException, so
 * callers passing named arguments must match each method. Both paged list queries take pageNum and
 * pageSize and deliver a PunishOrderBean. All three detail queries deliver a PunishDetail.
 * editAppeal's success callback receives Any, so callers get no typed payload from it.
 */
interface AppealRpcContract {

    /**
     * 查询选中的申诉订单
     */
    fun querySelectAppealOrderList(
            @Query("orderNos") orderNos: ArrayList<String>, onSuccess: ((OrderBean) -> Unit),
            onError: ((VenusHttpError) -> Unit), onApiException: ((VenusApiException) -> Unit))


    /**
     * 获取工单申诉原因列表
     */
    fun queryAppealCauseList(
            onSuccess: ((MutableList<AppealCauseBean>) -> Unit),
            onError: ((VenusHttpError) -> Unit), onApiException: ((VenusApiException) -> Unit))

    /**
     * 发起申诉
     */
    fun uploadAppeal(
        @Body body: RequestBody, onSuccess: ((AppealResult) -> Unit),
        onError: ((VenusHttpError) -> Unit), onApiException: ((VenusApiException) -> Unit))

    /**
     * 发起工单申诉
     */
    fun uploadOrderAppeal(
            @Body body: RequestBody, onSuccess: ((AppealResult) -> Unit),
            onError: ((VenusHttpError) -> Unit), onApiException: ((VenusApiException) -> Unit))


    /**
     * 查询处罚列表
     */
    fun queryAppealOrderList(
            @Query("pageNum") pageNum: Int,
            @Query("pageSize") pageSize: Int, onSuccess: ((PunishOrderBean) -> Unit),
            onError: ((VenusHttpError) -> Unit), onApiException: ((VenusApiException) -> Unit))

    /**
     * 查询工单申诉列表
     */
    fun queryOrderAppealOrderList(
            @Query("pageNum") pageNum: Int,
            @Query("pageSize") pageSize: Int, onSuccess: ((PunishOrderBean) -> Unit),
            onError: ((VenusHttpError) -> Unit), onApiException: ((VenusApiException) -> Unit))


    /**
     * 查询处罚详情
     */
    fun queryPunishDetail(
            @Query("id") id: Long, onSuccess: ((PunishDetail) -> Unit),
            onFailed: ((VenusHttpError) -> Unit), onException: ((VenusApiException) -> Unit))

    /**
     * 查询订单处罚详情
     */
    fun queryOrderPunishDetail(
            @Query("id") id: Long, onSuccess: ((PunishDetail) -> Unit),
            onFailed: ((VenusHttpError) -> Unit), onException: ((VenusApiException) -> Unit))

    /**
     * 查询申诉详情
     */
    fun queryAppealDetail(
            @Query("id") id: Long, onSuccess: ((PunishDetail) -> Unit),
            onError: ((VenusHttpError) -> Unit), onApiException: ((VenusApiException) -> Unit))


    /**
     * 编辑申诉
     */
    fun editAppeal(
            @Body body: RequestBody, onSuccess: ((Any) -> Unit),
            onError: ((VenusHttpError) -> Unit), onApiException: ((VenusApiException) -> Unit))


    /**
     * 获取审核结果
     */
    fun getAuditResult(
            onSuccess: ((UserInfoAudit) -> Unit),
            onFailed: ((VenusHttpError) -> Unit), onException: ((VenusApiException) -> Unit))

}
