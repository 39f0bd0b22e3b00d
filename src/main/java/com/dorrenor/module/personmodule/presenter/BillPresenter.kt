/*
 * Fetches paged bill lists, a day's bill summary and the bill filter config through LxApi and
 * passes results to the requesting screen. Bill paging keeps the next page in a mutable field, so
 * a refresh must come before load-more calls. Errors go to the screen, except for config loading,
 * which ignores them.
 */
package com.dorrenor.module.personmodule.presenter

import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.request.BillListRequest
import com.dorrenor.module.personmodule.BillDailyActivity
import com.dorrenor.module.personmodule.WalletListActivity
import com.bralevex.library.BillListFragment
import com.bralevex.library.DriverStateCache
import com.bralevex.library.baselibrary.http.exec
import com.bralevex.library.util.base.TimeUtils
import java.util.Date

class BillPresenter(private val api: LxApi) {

    fun loadBillList(
        type: Int,
        types: Array<Int>?,
        startDate: Date,
        endDate: Date,
        isRefresh: Boolean,
        fragment: BillListFragment
    ) {
        // A refresh restarts at the first page; load-more reuses the page the last non-empty
        // response left.
        if (isRefresh) {
            page = 1
        }
        api.getBillList(
            BillListRequest(
                page, pageSize, types as Array<Int?>?,
                TimeUtils.date2Millis(startDate), TimeUtils.date2Millis(endDate), type
            )
        ).exec(fragment,
            {
                if (it != null) {
                    fragment.openMonthlyDetail(it)
                    // Only advance when items arrived, so an empty page is requested again rather
                    // than skipped.
                    if (!it.list.isNullOrEmpty()) {
                        page++
                    }

                    if (isRefresh) {
                        fragment.showFirstPage(it.list)
                    } else {
                        fragment.onLoadMoreData(it.list)
                    }
                    // Ends paging on an empty load-more or a short page: with pageSize 3, a list
                    // of 2 falls in 1 until 3 and ends it, while 3 does not.
                    if ((!isRefresh && it.list.isNullOrEmpty()) || ((it.list?.size ?: 0) in 1 until pageSize)) {
                        fragment.onLoadMoreEnd()
                    }
                    if (it.pageNum == it.totalPageCnt) {
                        fragment.onLoadMoreEnd()
                    }

                    // An empty first page is shown as the default error message.
                    if (isRefresh && it.list.isNullOrEmpty()) {
                        fragment.showError("暂无数据", isRefresh)
                    }
                } else {
                    fragment.onLoadMoreEnd()
                }
            }, { e ->
                fragment.showError(e.msg ?: "暂无数据", isRefresh)
            }, { e ->
                fragment.showError(e.msg ?: "暂无数据", isRefresh)
            })
    }

    fun loadDailyBillList(dayDate: String, activity: BillDailyActivity) {
        api.getBillListByDaily(dayDate).exec(activity,
            {
                if (it != null) {
                    activity.showSummary(it)
                } else {
                    activity.showError("暂无数据")
                }
            }, { e ->
                activity.showError(e.msg ?: "暂无数据")
            }, { e ->
                activity.showError(e.msg ?: "暂无数据")
            })
    }

    fun loadBillConfig(activity: WalletListActivity, load: Boolean = false) {
        api.getBillConfig().exec(
            activity,
            load,
            {
                // The config is cached on every success, and the filter opens only when load is
                // true; both failure callbacks do nothing.
                it?.run {
                    // 缓存账单配置
                    DriverStateCache.instance.saveBillConfig(this)
                    if (load)
                        activity.showBillFilter(this)
                }
            },
            { },
            { })
    }

    companion object{
        /**
         * Null reads as "0" and unparseable text counts as non-negative, so only a parsable
         * negative like "-5" returns false.
         */
        fun isNonNegativeLong(value: String?): Boolean {
            return try {
                val longValue = (value ?: "0").toLong()
                longValue >= 0
            } catch (e: Exception) {
                // 无法解析时不视为负数
                true
            }
        }
    }

    private var page = 1
    /**
     * Also the threshold for spotting a short final page.
     */
    private var pageSize = 3
}
