/*
 * Lists the ranking places after the podium, one row per reward place with its rank text and
 * amount.
 */
package com.bralevex.library.activity.ui.rank.adapter

import com.bralevex.library.activity.R
import com.bralevex.library.activity.view.item.bean.ActivityItemRankRewardBean
import com.bralevex.library.util.format.SDLangHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The places after the podium: rank range and reward.
 */
class ActivityRankAdapter : BaseQuickAdapter<ActivityItemRankRewardBean, BaseViewHolder>(R.layout.item_activity_rank) {
    override fun convert(holder: BaseViewHolder, item: ActivityItemRankRewardBean) {
        // A null range shows just "排名", and a null amount is formatted as 0 before "元" is added.
        holder.setText(R.id.rankItemPercent, "排名${item.rewardPercentage ?: ""}")
            .setText(R.id.rankItemAmount, "${SDLangHelper.`getPriceFormatNo¥`(item.rewardAmount ?: 0f)}元")
    }
}
