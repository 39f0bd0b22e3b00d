/*
 * Fetches an activity's detail by id and formatted start date and shows the result in place of the
 * bean the screen was opened with. show pushes one bean to all three view callbacks together.
 */
package com.bralevex.library.activity.ui.rank.presenter

import androidx.lifecycle.LifecycleOwner
import com.bralevex.library.ApiManager2
import com.bralevex.library.ViewClickHelper
import com.bralevex.library.baselibrary.http.exec
import com.bralevex.library.activity.view.item.bean.ActivityItemBean
import com.dorrenor.widget.toast.ToastUtil
import com.torsavio.module.basecommon.LxApi

/**
 * Loads the activity detail (rewardActivity/getRewardActivityDetail) for the rank screen. Until it
 * answers, the bean the screen was opened with is shown.
 */
class ActivityRankPresenter(private val view: ActivityRankContract.View) {

    /**
     * Created on first use through ApiManager2.
     */
    private val api: LxApi by lazy { ApiManager2.createService(LxApi::class.java) }

    fun getActivityRank(item: ActivityItemBean) {
        // Without an activityId the opening bean stays and no request is made.
        show(item)
        val activityId = item.activityId ?: return
        val activityDate = item.startDate?.let { ViewClickHelper.formatDate(it) } ?: ""
        api.getActivityDetail(activityId, activityDate).exec(
            view as? LifecycleOwner,
            onSuccess = { data ->
                data?.let {
                    // The screen's flags stay as set by the caller.
                    it.activityDetail = item.activityDetail
                    // A null response leaves the first display unchanged, and errors only show a
                    // toast.
                    it.inCard = item.inCard
                    show(it)
                }
            },
            onError = { ToastUtil.show(it.msg) },
            onApiException = { ToastUtil.show(it.msg) }
        )
    }

    private fun show(item: ActivityItemBean) {
        view.activityDetail(item)
        view.activityRank(item.partitionData)
        view.activityRankStatusView(item)
    }
}
