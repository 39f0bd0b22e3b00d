/*
 * Requests one page of rewards for the given status and flattens each period's activities into a
 * single list. The result is reported as a refresh, load-more, empty or error result.
 */
package com.bralevex.library.activity.ui.mine.fragment.presenter

import com.bralevex.library.activity.rpc.mActivityRpcContract
import com.bralevex.library.activity.view.item.bean.ActivityItemBean

/**
 * Pages through my rewards (rewardActivity/rewardList) of one status: 1 reached, 0 not reached.
 * Each settlement period's activities follow each other, the first carrying the period summary.
 */
class RewardPresenter(private val view: RewardContract.View, private val status: Int) {

    val pageSize = 10
    private var page = 1

    fun startRequest(isRefresh: Boolean) {
        val requested = if (isRefresh) 1 else page + 1
        mActivityRpcContract.queryRewardList(status, requested, pageSize, { result ->
            val items = mutableListOf<ActivityItemBean>()
            // For example, periods with 2 and 1 activities give 3 items, with summaries on items 0
            // and 2. The other items get null, so no period summary shows twice, and a null entity
            // adds nothing.
            result.list.forEach { reward ->
                reward.entity?.forEachIndexed { index, item ->
                    item.summary = if (index == 0) reward.summary else null
                    items.add(item)
                }
            }
            if (items.isEmpty()) {
                view.queryRewardListEmpty(isRefresh)
            } else {
                // Only a non-empty page moves the counter, so an empty load-more asks for the same
                // page again.
                page = requested
                if (isRefresh) view.queryRewardListRefreshSuccess(items) else view.queryRewardListLoadSuccess(items)
            }
        }, {
            view.queryRewardListError(it.msg, isRefresh)
        }, {
            view.queryRewardListError(it.msg, isRefresh)
        })
    }
}
