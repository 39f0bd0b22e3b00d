/*
 * Binds each TargetAndReward row to the reward TextView of item_cancel_rate_target_layout. It
 * builds a price string with a smaller leading currency sign, and picks enabled or disabled
 * background and text-colour resources from isEnable. It marks the row whose adapter position
 * equals rewardPosition as selected. Both constructor values are mutable, and rows read them only
 * when convert runs.
 */
package com.bralevex.library.activity.view.progress.cancel.adapter

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralevex.library.LoadMoreModuleProvider
import com.bralevex.library.activity.R
import com.bralevex.library.activity.view.progress.TargetAndReward
import com.bralevex.library.util.format.SDLangHelper

class CancelRateTargetAdapter(var isEnable: Boolean, var rewardPosition: Int) :
    BaseQuickAdapter<TargetAndReward, BaseViewHolder>(R.layout.item_cancel_rate_target_layout),
    LoadMoreModuleProvider {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: TargetAndReward) {
        helper.getView<TextView>(R.id.text_reward).apply {
            setBackgroundResource(if (isEnable) R.drawable.ic_reward_bg_selector else R.drawable.ic_reward_unable_bg_selector)
            // A null reward is shown as 0.
            val reward = "￥${SDLangHelper.`getPriceFormatNo¥`(item.reward ?: 0f)}"
            val text = SpannableString(reward)
            // Index 0 is the leading currency sign, drawn at 9dp; the rest of the string, from
            // index 1 to its end, is drawn at 12dp.
            text.setSpan(AbsoluteSizeSpan(9, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            text.setSpan(
                AbsoluteSizeSpan(12, true),
                1,
                reward.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setText(text)
            setTextColor(
                ContextCompat.getColorStateList(
                    context,
                    if (isEnable) R.color.reward_text_selector else R.color.reward_text_selector_unable
                )
            )
            // A rewardPosition of -1 leaves every row's selected state untouched; any other value
            // selects exactly the matching row.
            if (rewardPosition != -1) {
                isSelected = helper.adapterPosition == rewardPosition
            }
        }
    }
}
