/*
 * Builds one vertical, centered item that shows a target count above a reward amount, inflated
 * from its own layout in the constructor. loadView restyles the children for enabled or disabled
 * data and for the selected state, then fills both texts and returns the same view so calls can be
 * chained.
 */
package com.bralevex.library.activity.view.progress

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bralevex.library.activity.R
import kotlinx.android.synthetic.main.target_and_reward_view_layout.view.*

class TargetAndRewardView : LinearLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    constructor(context: Context, attr: AttributeSet?, defStyle: Int) : super(
        context,
        attr,
        defStyle
    ) {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        LayoutInflater.from(context).inflate(R.layout.target_and_reward_view_layout, this)
    }

    @SuppressLint("SetTextI18n")
    fun loadView(data: TargetAndReward, select: Boolean, normalColor: Int): TargetAndRewardView {
        // isEnable is force-unwrapped here and below, so a null value throws before any styling is
        // applied.
        if (!data.isEnable!!){
            text_target.setTextColor(ContextCompat.getColor(text_target.context,R.color.color_999999))
        }
        text_reward.setTextColor(
            ContextCompat.getColorStateList(
                text_reward.context,
                if (data.isEnable!!) R.color.reward_text_selector else R.color.reward_text_selector_unable
            )
        )
        text_reward.setBackgroundResource(if (data.isEnable!!) R.drawable.ic_reward_bg_selector else R.drawable.ic_reward_unable_bg_selector)
        space_point.setBackgroundResource(if (data.isEnable!!) R.drawable.target_and_reward_space_point_selector else R.drawable.target_and_reward_space_point_unable)
        // Only the text_target child gets an explicit color, and only when enabled; every other
        // child gets the selected state so its selector drawables or color lists pick the matching
        // variant.
        for (index in 0 until childCount) {
            val view = getChildAt(index)
            if (view.id == R.id.text_target) {
                if (data.isEnable!!){
                    val textView = view as TextView
                    textView.setTextColor(ContextCompat.getColor(context,if (select) R.color.text_selected_blue else normalColor))
                }
            } else {
                view.isSelected = select
            }
        }


        // A null reward shows as 0. For a reward of 50 the string is the currency sign plus "50",
        // three chars: the sign gets a 9 dp span over [0,1) and the digits a 12 dp span over
        // [1,3).
        val money: String = "\uFFE5${data.reward ?: 0}"
        val ss = SpannableString(money)
        val rawSizeInt = 9
        val sizeInt = 12
        ss.setSpan(AbsoluteSizeSpan(rawSizeInt, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(
            AbsoluteSizeSpan(sizeInt, true),
            1,
            money.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        text_reward.text = ss
        text_target.text = "${data.target ?: 0}单"

        return this
    }
}
