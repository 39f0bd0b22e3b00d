/*
 * Callbacks of the rank screen. The presenter calls all three, in the order declared, for every
 * bean it shows.
 */
package com.bralevex.library.activity.ui.rank.presenter

import com.bralevex.library.activity.view.item.bean.ActivityItemBean
import com.bralevex.library.activity.view.item.bean.ActivityItemRankBean

interface ActivityRankContract {
    interface View {
        /** The loaded activity for the common detail part. */
        fun activityDetail(data: ActivityItemBean)
        /** The ranking (podium and list). */
        fun activityRank(partitionData: ActivityItemRankBean?)
        /** The lock / unlock / end panel. */
        fun activityRankStatusView(data: ActivityItemBean?)
    }
}
