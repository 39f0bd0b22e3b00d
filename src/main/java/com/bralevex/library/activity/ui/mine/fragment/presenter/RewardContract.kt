/*
 * Callbacks for the my-rewards list, split into refresh and load-more results; isRefresh tells
 * which request an error or empty result answers.
 */
package com.bralevex.library.activity.ui.mine.fragment.presenter

import com.bralevex.library.activity.view.item.bean.ActivityItemBean

interface RewardContract {
    interface View {
        fun queryRewardListRefreshSuccess(data: MutableList<ActivityItemBean>)
        fun queryRewardListLoadSuccess(data: MutableList<ActivityItemBean>)
        fun queryRewardListError(msg: String?, isRefresh: Boolean)
        fun queryRewardListEmpty(isRefresh: Boolean)
    }
}
