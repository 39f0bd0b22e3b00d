/*
 * Declares the network calls for the activity list, reward pages and the weekly activity schedule.
 * Results come back through callbacks rather than return values, split into success data, an HTTP
 * error and an API exception.
 */
package com.bralevex.library.activity.rpc

import com.bralevex.library.activity.ui.list.bean.ActivityWeekBean
import com.bralevex.library.activity.ui.mine.bean.MineRewardResult
import com.bralevex.library.activity.view.item.bean.ActivityItemBean
import com.bralevex.library.http.entity.VenusApiException
import com.bralevex.library.http.entity.VenusHttpError

interface ActivityRpcContract {

    fun queryActivityList(params: MutableMap<String, String>, onSuccess:(MutableList<ActivityItemBean>)->Unit, onError:(VenusHttpError)->Unit, onApiException:(VenusApiException)->Unit)

    /**
     * mPage and mPageSize choose which page of rewards is fetched, and the result arrives as a
     * MineRewardResult rather than a bare list.
     */
    fun queryRewardList(type: Int, mPage: Int, mPageSize: Int, onSuccess: (MineRewardResult) -> Unit, onError: (VenusHttpError) -> Unit, onApiException: (VenusApiException) -> Unit)

    fun queryActivityWeek(onSuccess:(List<ActivityWeekBean>)->Unit, onError:(VenusHttpError)->Unit, onApiException:(VenusApiException)->Unit)
}
