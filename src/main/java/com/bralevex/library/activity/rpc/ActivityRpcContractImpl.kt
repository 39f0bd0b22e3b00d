/*
 * Implements ActivityRpcContract by handing each LxApi call to callRpc with the caller's three
 * callbacks: success data, HTTP error and API exception.
 */
package com.bralevex.library.activity.rpc

import com.bralevex.library.ApiManager2
import com.bralevex.library.activity.ui.list.bean.ActivityWeekBean
import com.bralevex.library.activity.ui.mine.bean.MineRewardResult
import com.bralevex.library.activity.view.item.bean.ActivityItemBean
import com.bralevex.library.baselibrary.rpc.callRpc
import com.bralevex.library.http.entity.VenusApiException
import com.bralevex.library.http.entity.VenusHttpError
import com.torsavio.module.basecommon.LxApi

/**
 * ActivityRpcContract over the app api (rewardActivity/...). Empty lists stand for a success
 * without data.
 */
class ActivityRpcContractImpl : ActivityRpcContract {

    /**
     * The service is created on first use and then reused by all three queries.
     */
    private val api: LxApi by lazy { ApiManager2.createService(LxApi::class.java) }

    /**
     * The fourth argument, an empty list, is the value given for a success that carries no data.
     */
    override fun queryActivityList(params: MutableMap<String, String>, onSuccess: (MutableList<ActivityItemBean>) -> Unit, onError: (VenusHttpError) -> Unit, onApiException: (VenusApiException) -> Unit) =
        api.queryActivityList(params).callRpc(onSuccess, onError, onApiException, mutableListOf())

    /**
     * No such fallback value is passed for reward results, unlike the two list queries.
     */
    override fun queryRewardList(type: Int, mPage: Int, mPageSize: Int, onSuccess: (MineRewardResult) -> Unit, onError: (VenusHttpError) -> Unit, onApiException: (VenusApiException) -> Unit) =
        api.queryRewardList(type, mPage, mPageSize).callRpc(onSuccess, onError, onApiException)

    override fun queryActivityWeek(onSuccess: (List<ActivityWeekBean>) -> Unit, onError: (VenusHttpError) -> Unit, onApiException: (VenusApiException) -> Unit) =
        api.queryActivityWeek().callRpc(onSuccess, onError, onApiException, emptyList())
}
