/*
 * Sends activity list requests through the shared RPC contract and passes the results back to the
 * view, keyed by whether the request was a refresh. A refresh resets mPage to 1, and each success
 * increments it. A null or empty result goes to the empty callback. Non-empty data goes to the
 * refresh or load success callback. Both failure callbacks report the error message.
 */
package com.bralevex.library.activity.ui.list.fragment

import android.text.TextUtils
import com.bralevex.library.activity.rpc.mActivityRpcContract
import com.bralevex.library.activity.view.item.bean.ActivityItemBean

class ActivityListPresenter (private val iView: ActivityListContract.View,private val index:Int) {

    private var mPage = 1
    private var mPageSize =10

    private fun onSuccess(data: MutableList<ActivityItemBean>?, refresh: Boolean) {
        if (data == null || data.isEmpty()) {
            iView.queryActivityListEmpty(refresh)
        } else {
            if (refresh) {
                // loadMoreEnd is passed as true here and below, so any non-empty page also marks
                // load-more as ended.
                iView.queryActivityListRefreshSuccess(data, true)
            } else {
                iView.queryActivityListLoadSuccess(data, true)
            }
        }
    }

    internal fun startRequest(refresh: Boolean, startTime: String) {

        if(refresh){
            mPage = 1
        }
        val params = HashMap<String, String>()
        // startTime is added only when it is non-empty, so an empty date sends no filter at all.
        if(!TextUtils.isEmpty(startTime)){
            params["startTime"] = startTime
        }

        // If the contract is null, no request is sent and no callback reaches the view.
        mActivityRpcContract?.queryActivityList(
            params,
            {
                    data ->
                mPage++
                onSuccess(data, refresh)
            }, {
                    error ->
                iView.queryActivityListError(error.msg,refresh)
            }, {
                    error ->
                iView.queryActivityListError(error.msg,refresh)
            }
        )
    }
}
