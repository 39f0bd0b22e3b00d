/*
 * Drives the system message screen by paging through the message list and telling the fragment
 * when no more pages remain. It also marks all messages read and routes the user by audit result
 * or activity detail. The page counter is state shared by refresh and load-more calls: a refresh
 * resets it, and each non-empty response advances it. Each request goes through exec, which hands
 * its outcome to the matching callback.
 */
package com.torsavio.module.business.presenters

import androidx.fragment.app.FragmentActivity
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.LxApiDefaults
import com.bralevex.library.AppRouter
import com.bralevex.library.SystemMessageFragment
import com.bralevex.library.activity.utils.Utils
import com.bralevex.library.baselibrary.cache.CommonCacheModel
import com.bralevex.library.baselibrary.http.exec
import com.bralevex.library.baselibrary.utils.JumpUtil

class MessagePresenter(private val api: LxApi) {

    /**
     * Next page to request; it advances only after a non-empty response, so an empty or failed
     * load-more asks for the same page again.
     */
    private var page = 1
    private var pageSize = 10

    fun loadMessages(fragment: SystemMessageFragment, isRefresh: Boolean) {
        if (isRefresh) page = 1
        exec(api.getMessageList(page, pageSize), fragment, request = { data ->
            data?.let {
                if (it.list.isNullOrEmpty().not()) page++
                if (isRefresh) {
                    fragment.onMessageListLoaded(it)
                } else {
                    fragment.onMoreMessagesLoaded(it)
                }
                // A page shorter than pageSize is the last one
                if (!isRefresh && it.list.isNullOrEmpty()) {
                    fragment.finishLoading()
                } else if ((it.list?.size ?: 0) in 1 until pageSize) {
                    fragment.finishLoading()
                }
                if (it.pageNum == it.pages) fragment.finishLoading()
            } ?: fragment.finishLoading()
        }, error = { fragment.showError(it.msg ?: "暂无数据", isRefresh) },
            apiException = { fragment.showError(it.msg ?: "暂无数据", isRefresh) })
    }

    fun checkAudit(fragment: SystemMessageFragment) {
        exec(api.getAuditResult(), fragment.activity, true, request = { model ->
            if (model?.status == 1) {
                val url = CommonCacheModel.instance.commonConfig.completeInfo
                url?.run {
                    AppRouter.getInstance().build("/app/webview").withString("url", url)
                        .navigation()
                }
            } else {
                JumpUtil.gotoPath("/person/user")
            }
        }, {}, {})
    }

    fun markAllRead(fragment: SystemMessageFragment) {
        exec(api.updateAllReadMsg(), fragment, request = {}, {}, {})
    }

    fun openActivity(activityId: String, activityDate: String, activity: FragmentActivity) {
        exec(
            LxApiDefaults.getActivityDetail(api, activityId, activityDate),
            activity,
            true,
            {
                it?.run { Utils.jumpActivityDetail(this) }
            }, {}, {})
    }
}
