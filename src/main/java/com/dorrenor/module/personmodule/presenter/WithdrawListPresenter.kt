/*
 * Pages through the withdrawal list for the list screen: a refresh resets the page counter to 1
 * and replaces the list, later calls append, and the counter only advances on non-empty responses,
 * so an empty page is asked for again.
 */
package com.dorrenor.module.personmodule.presenter

import com.torsavio.module.basecommon.LxApi
import com.dorrenor.module.personmodule.WithdrawListActivity
import com.bralevex.library.baselibrary.http.exec

class WithdrawListPresenter(private val api: LxApi) {

    private var page = 1
    private var pageSize = 10

    fun loadWithdrawList(
        activity: WithdrawListActivity,
        isRefresh: Boolean
    ) {
        if (isRefresh) {
            page = 1
        }

        api.withdrawlist(page, pageSize).exec(activity,
            {
                if (it != null) {
                    if (!it.list.isNullOrEmpty()) {
                        page++
                    }
                    if (isRefresh) {
                        activity.replaceList(it)
                    } else {
                        activity.appendPage(it)
                    }
                    // With pageSize 10, a page of 1 to 9 items, or an empty load-more page, ends
                    // loading; a full page of 10 does not.
                    if ((!isRefresh && it.list.isNullOrEmpty()) || ((it.list?.size ?: 0) in 1 until pageSize)) {
                        activity.finishLoadMore()
                    }
                    // Reaching the last reported page also ends loading, even after a full page.
                    if (it.pageNum == it.pages) {
                        activity.finishLoadMore()
                    }
                } else {
                    activity.finishLoadMore()
                }
            }, { e ->
                activity.showError(e.msg ?: "暂无数据", isRefresh)
            }, { e ->
                activity.showError(e.msg ?: "暂无数据", isRefresh)
            })
    }
}
