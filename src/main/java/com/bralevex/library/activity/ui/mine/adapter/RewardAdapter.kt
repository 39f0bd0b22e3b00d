/*
 * Binds activity reward items into list rows whose layout depends on the status given at
 * construction. Status 1 shows the total reward, the reward unit and the earned amount. Any other
 * status shows either the ended label or the reward status, depending on whether the activity is
 * enabled. Every toggled view is set on each bind, so recycled rows keep no state from earlier
 * items. Helpers choose the reward status text and color and the source badge, and color the
 * number inside the reward sentences.
 */
package com.bralevex.library.activity.ui.mine.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralevex.library.LoadMoreModuleProvider
import com.bralevex.library.ViewClickHelper
import com.bralevex.library.activity.R
import com.bralevex.library.activity.view.item.bean.ActivityItemBean
import com.bralevex.library.activity.view.item.constants.ActivityItemStatus
import com.bralevex.library.util.format.SDLangHelper

import java.util.Date

class RewardAdapter(private val mStatus: Int) :
    BaseQuickAdapter<ActivityItemBean, BaseViewHolder>(R.layout.item_activity_layout), LoadMoreModuleProvider {

    /**
     * Registers the item root for child clicks, so taps reach the adapter's child click listener.
     */
    init {
        addChildClickViewIds(R.id.reward_item)
    }

    override fun convert(holder: BaseViewHolder, item: ActivityItemBean) {
        holder.setGone(
            R.id.reward_unit,
            mStatus != 1
        )
        holder.setGone(
            R.id.total_reward,
            mStatus != 1
        )
        // A missing summary hides the whole top info block, and a null activityTime falls back to
        // epoch zero.
        item.summary?.let {
            val date = Date(it.activityTime?.toLong() ?: 0L)
            holder.setText(R.id.activity_time, ViewClickHelper.formatDate(date) + ViewClickHelper.formatTime(date))
            // A present total is formatted to two decimals, so 12.5 becomes "12.50"; a null total
            // shows "0.00".
            val totalReward = if (item.summary?.total != null) {
                String.format("%.2f", item.summary?.total)
            } else {
                "0.00"
            }

            holder.setText(
                R.id.total_reward,
                totalReward
            )
            holder.setGone(R.id.top_info_root, false)
        } ?: run {
            holder.setGone(R.id.top_info_root, true)
        }
        holder.setText(R.id.activity_title, item.title)
        holder.setText(R.id.activity_info, item.getDescribeStr())

        // Status 1 always hides the ended label and shows the reward status. Otherwise an enabled
        // activity shows the reward status, and a disabled one shows the ended label instead.
        if (mStatus == 1) {
            holder.setGone(R.id.activity_finish, true)
            holder.setGone(R.id.reward_status, false)
        } else {
            holder.setGone(
                R.id.activity_finish,
                ActivityItemStatus.enable(item.activityStatus)
            )
            holder.setGone(
                R.id.reward_status,
                !ActivityItemStatus.enable(item.activityStatus)
            )
            holder.setText(
                R.id.activity_finish,
                if (item.statisticalType == 2) "今日已结束" else "已结束"
            )
        }

        // Activity type 9 marks a free-order item: it replaces the status text and shows a count
        // of commission-free orders rather than an amount.
        showRewardStatus(holder, item.rewardFlag, item.activityType == 9)
        if (mStatus == 1) {
            if (item.activityType == 9) {
                holder.setGone(R.id.current_reward, false)
                holder.setText(R.id.current_reward, setFreeOrderCount(item.noCommissionNum))
            } else {
                // A null amount becomes 0, and like any other non-positive amount it hides the
                // reward line.
                val reward = item.rewardAmount ?: 0F
                holder.setGone(R.id.current_reward, reward <= 0)
                holder.setText(R.id.current_reward, setCurrentReward(SDLangHelper.`getPriceFormatNo¥`(reward)))
            }
        } else {
            holder.setGone(R.id.current_reward, true)
        }
        setType(item.source, item.brandName, holder.getView(R.id.activity_type))
    }

    /**
     * Flags 0 and 1 give the pending text in yellow and 2 the issued text in green. Anything else,
     * null included, gives empty text in the default black. For free-order items the text is
     * replaced, but the chosen color is kept.
     */
    private fun showRewardStatus(holder: BaseViewHolder, status: Int?, isFreeOrder: Boolean) {
        var state = ""
        var color = 0
        when (status) {
            0, 1 -> {
                state = "奖励待发放"
                color = R.color.text_yellow
            }
            2 -> {
                state = "奖励已发放"
                color = R.color.text_green
            }
            else -> {
                color = R.color.default_text_black
            }
        }
        if (isFreeOrder) {
            state = "订单已免佣"
        }
        val mRewardStatus = holder.getView<TextView>(R.id.reward_status)
        mRewardStatus.text = state
        mRewardStatus.setTextColor(ContextCompat.getColor(mRewardStatus.context, color))
    }

    /**
     * Source 1 shows the brand name plus a suffix and source 2 shows a fixed label, each with its
     * own background. Any other source, null included, hides the badge.
     */
    private fun setType(source: Int?, brandName: String?, activityType: TextView) {
        when (source) {
            1 -> {
                activityType.visibility = View.VISIBLE
                activityType.text = "$brandName" + "活动"
                activityType.setBackgroundResource(R.drawable.activity_source_shop)
            }
            2 -> {
                activityType.visibility = View.VISIBLE
                activityType.text = "滴滴活动"
                activityType.setBackgroundResource(R.drawable.activity_source_didi)
            }
            else -> {
                activityType.visibility = View.GONE
            }
        }
    }

    /**
     * The sentence starts with a two-character prefix, so the span from 2 to 2 plus the length
     * covers just the amount; for "12.50" it colors indices 2 to 7.
     */
    private fun setCurrentReward(rewardAmount: String): SpannableStringBuilder {
        val str: SpannableStringBuilder =
            SpannableStringBuilder("获得${rewardAmount}元活动奖励")
        val colorSpan: ForegroundColorSpan =
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue_activity_item))
        str.setSpan(colorSpan, 2, 2 + rewardAmount.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return str
    }

    /**
     * The span runs one character past the count, so for "3" it covers indices 2 to 4: the count
     * plus the character after it.
     */
    private fun setFreeOrderCount(noCommissionNum: String?): SpannableStringBuilder {
        val str = SpannableStringBuilder("获得${noCommissionNum}笔订单免佣")
        val colorSpan: ForegroundColorSpan =
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue_activity_item))
        str.setSpan(colorSpan, 2, 2 + noCommissionNum!!.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return str
    }
}
