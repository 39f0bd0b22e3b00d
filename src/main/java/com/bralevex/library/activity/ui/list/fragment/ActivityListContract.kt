/*
 * Callbacks for one week's activity list. Success calls also carry whether no more pages follow,
 * and failures carry whether they came from a refresh.
 */
package com.bralevex.library.activity.ui.list.fragment

import com.bralevex.library.activity.view.item.bean.ActivityItemBean

interface ActivityListContract {
    interface View {
        fun queryActivityListEmpty(refresh: Boolean)
        fun queryActivityListError(msg: String?, refresh: Boolean)
        fun queryActivityListLoadSuccess(data: MutableList<ActivityItemBean>, loadMoreEnd: Boolean)
        fun queryActivityListRefreshSuccess(data: MutableList<ActivityItemBean>, loadMoreEnd: Boolean)
    }
}
