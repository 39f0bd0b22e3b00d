/*
 * Renders one target-and-reward step as a vertical LinearLayout built from an inflated layout.
 * loadView shows one of two reward TextViews, then builds four text segments (orders, online
 * minutes, income, cancel rate) and joins them into one SpannableString. When progress info is
 * given, handleProgressInfo checks each target and passes the results to applyTextColorSpan, which
 * colours each segment, and to updateUIState, which sets the marker icon and the reward text. Span
 * offsets come from the segment lengths, so the segments must be joined in the same order they are
 * measured. With no progress info, the text stays uncoloured and the icon and reward views keep
 * their inflated state.
 */
package com.bralevex.library.activity.view.progress.online

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bralevex.library.activity.R
import com.bralevex.library.activity.view.progress.DriverCurrentProgressInfo
import com.bralevex.library.activity.view.progress.TargetAndReward
import com.bralevex.library.util.format.SDLangHelper
import java.text.DecimalFormat

class OnlineRewardView : LinearLayout {

    /**
     * The one- and two-argument constructors pass null attrs and a zero default style down to the
     * three-argument one, so the view can be created from code or inflated from XML.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The layout is inflated with this view as its root, so the later findViewById calls find the
     * inflated children directly on this view.
     */
    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        LayoutInflater.from(context).inflate(R.layout.item_online_reward_layout, this)
    }

    /**
     * 加载视图
     * @param data 数据模型
     * @param progressInfo 进度信息
     * @param isGuaranteed 是否显示保底
     * @param isLast 是否为最后一个
     * @return 当前视图
     * **/
    fun loadView(
        data: TargetAndReward,
        progressInfo: DriverCurrentProgressInfo?,
        isGuaranteed: Boolean,
        isLast: Boolean
    ): OnlineRewardView {
        // 控制文本显示
        val textReward = findViewById<TextView>(R.id.text_reward)
        // Only one of the two reward views is ever visible, and updateUIState fills only the one
        // that matches isGuaranteed.
        textReward.visibility = if (isGuaranteed) GONE else VISIBLE
        val textGuaranteeReward = findViewById<TextView>(R.id.text_guarantee_reward)
        textGuaranteeReward.visibility = if (isGuaranteed) VISIBLE else GONE

        // 构建文本内容

        val spaceStr = if (isLast) " " else ""
        // Only the last step gets a space before each line break, so "12单\n" becomes "12单 \n"; the
        // offsets below use the real segment lengths, so the extra character is accounted for.
        val textComponents = buildTextComponents(data, spaceStr)

        val targetText = textComponents.orderPart
        val onlineRewardText = textComponents.onlineTimePart
        val driverIncomeText = textComponents.driverIncomePart
        val cancelRateText = textComponents.cancelRatePart

        // applyTextColorSpan finds each segment by adding up the lengths of the segments before
        // it, so this order must match the order of its span offsets.
        val content = targetText + onlineRewardText + driverIncomeText + cancelRateText

        val textSpannable = SpannableString(content)

        // Colours, the icon and the reward text are set only when progress info exists.
        if (progressInfo != null) {
            // 处理进度信息
            handleProgressInfo(
                progressInfo,
                data,
                textSpannable,
                content,
                targetText,
                onlineRewardText,
                driverIncomeText,
                cancelRateText,
                isGuaranteed
            )
        }

        findViewById<TextView>(R.id.text_online_reward)
            .text = textSpannable
        // The view itself is returned so the caller can add it straight to a parent after loading.
        return this
    }

    /**
     * 构建文本内容片段
     */
    private fun buildTextComponents(data: TargetAndReward, spaceStr: String): TextComponents {
        // The order target is inserted into the text as it is, without a default value.
        val targetText = "${data.target}单$spaceStr\n"

        // When the online-time target is null or not above 0, a " \n" placeholder keeps the line
        // count the same so the rows line up; that placeholder is still 2 characters long for the
        // offsets.
        val onlineRewardText = if ((data.onlineTime ?: 0f) > 0) {
            "+${SDLangHelper.`getPriceFormatNo¥`(data.onlineTime ?: 0f)}分钟$spaceStr\n"
        } else {
            " \n"
        }

        val driverIncomeText = "+${data.driverIncome}元$spaceStr\n"

        // This segment begins with a line break and has none at the end; "0.##" drops trailing
        // zeros and keeps up to two decimals, so 5.0 shows as "5", 5.5 as "5.5" and 3.456 as
        // "3.46".
        val cancelRateText = if (data.cancelRateRule) {
            "\n+${
                DecimalFormat("0.##").format(
                    data.cancelRate
                )
            }%取消率"
        } else {
            ""
        }

        return TextComponents(
            targetText,
            onlineRewardText,
            driverIncomeText,
            cancelRateText
        )
    }

    /**
     * 处理进度信息并更新UI
     */
    private fun handleProgressInfo(
        info: DriverCurrentProgressInfo,
        data: TargetAndReward,
        textSpannable: SpannableString,
        content: String,
        targetText: String,
        onlineRewardText: String,
        driverIncomeText: String,
        cancelRateText: String,
        isShowLowProfile: Boolean
    ) {
        // These lengths become cumulative span offsets: with "12单\n" (4) and the " \n" placeholder
        // (2), the income segment starts at offset 6.
        val targetLength = targetText.length
        val onlineRewardLength = onlineRewardText.length
        val driverIncomeLength = driverIncomeText.length

        // 检查完成目标
        val isTargetCompleted = (info.completedOrderNum ?: 0) >= (data.target ?: 0)

        // 检查在线时长目标
        val isOnlineTimeCompleted = (info.onlineTime ?: 0f) >= (data.onlineTime ?: 0f)

        // 检查司机收入目标
        val isDriverIncomeCompleted = (info.driverIncome ?: 0f) >= (data.driverIncome ?: 0)

        // 检查取消率目标
        val isCancelRateCompleted = if (data.cancelRateRule) {
            (info.cancelRate ?: 0f) <= (data.cancelRate ?: 0f)
        } else {
            // Null progress and null targets both default to 0, so a missing target counts as met
            // (0 >= 0). Cancel rate is the only check where lower is better. Without a cancel-rate
            // rule it counts as met, so it never blocks isAllCompleted.
            true
        }

        // 更新文本颜色
        applyTextColorSpan(
            spannable = textSpannable,
            targetLength = targetLength,
            onlineRewardLength = onlineRewardLength,
            driverIncomeLength = driverIncomeLength,
            isTargetCompleted = isTargetCompleted,
            isOnlineTimeCompleted = isOnlineTimeCompleted,
            isDriverIncomeCompleted = isDriverIncomeCompleted,
            cancelRateText = cancelRateText,
            isCancelRateCompleted = isCancelRateCompleted
        )

        // 确定整体完成状态
        val isAllCompleted = isTargetCompleted && isOnlineTimeCompleted &&
                isDriverIncomeCompleted && isCancelRateCompleted

        // 更新UI状态
        updateUIState(
            data = data,
            info = info,
            textSpannable = textSpannable,
            isShowLowProfile = isShowLowProfile,
            isCompleted = isAllCompleted
        )
    }

    /**
     * 应用文本颜色跨度
     */
    private fun applyTextColorSpan(
        spannable: SpannableString,
        targetLength: Int,
        onlineRewardLength: Int,
        driverIncomeLength: Int,
        isTargetCompleted: Boolean,
        isOnlineTimeCompleted: Boolean,
        isDriverIncomeCompleted: Boolean,
        cancelRateText: String,
        isCancelRateCompleted: Boolean
    ) {
        // 目标文本颜色
        spannable.setSpan(
            ForegroundColorSpan(getColor(if (isTargetCompleted) R.color.text_selected_blue else R.color.color_666666)),
            0,
            targetLength,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 在线时长文本颜色
        spannable.setSpan(
            ForegroundColorSpan(getColor(if (isOnlineTimeCompleted) R.color.text_selected_blue else R.color.color_666666)),
            targetLength,
            targetLength + onlineRewardLength,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 司机收入文本颜色
        spannable.setSpan(
            ForegroundColorSpan(getColor(if (isDriverIncomeCompleted) R.color.text_selected_blue else R.color.color_666666)),
            targetLength + onlineRewardLength,
            targetLength + onlineRewardLength + driverIncomeLength,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 取消率文本颜色（仅在有取消率规则时）
        if (cancelRateText.isNotEmpty()) {
            // The cancel-rate segment is non-empty only when cancelRateRule is true. Its span
            // starts after the income segment and includes its leading line break.
            spannable.setSpan(
                ForegroundColorSpan(getColor(if (isCancelRateCompleted) R.color.text_selected_blue else R.color.color_666666)),
                targetLength + onlineRewardLength + driverIncomeLength,
                targetLength + onlineRewardLength + driverIncomeLength + cancelRateText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * 更新UI状态
     */
    private fun updateUIState(
        data: TargetAndReward,
        info: DriverCurrentProgressInfo,
        textSpannable: SpannableString,
        isShowLowProfile: Boolean,
        isCompleted: Boolean
    ) {
        // 更新图标（未启用或状态未知时显示为不可用）
        if (data.isEnable != true) {
            // A step that is disabled, or whose isEnable is null, always shows the unable icon
            // whatever its completion, and its default text colour is set to grey.
            findViewById<ImageView>(R.id.online_mark)
                .setImageResource(R.drawable.target_and_reward_space_point_unable)
            findViewById<TextView>(R.id.text_online_reward)
                .setTextColor(getColor(R.color.color_999999))
        } else {
            // For an enabled step, the icon shows as selected only when every target, including
            // cancel rate, is met.
            findViewById<ImageView>(R.id.online_mark)
                .setImageResource(
                    if (isCompleted) R.drawable.ic_target_and_reward_space_point_selected
                    else R.drawable.ic_target_and_reward_space_point_normal
                )
        }

        // A null reward is formatted as 0. In the non-guarantee case, the first character gets a
        // 9dp span and the rest get 12dp.
        val priceFormat = SDLangHelper.getPriceFormat(data.reward ?: 0f)
        val sb = SpannableString(priceFormat)
        if (!isShowLowProfile) {
            sb.setSpan(
                AbsoluteSizeSpan(9, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            sb.setSpan(
                AbsoluteSizeSpan(12, true), 1, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // 更新奖励文本
        if (isShowLowProfile) {
            // The guarantee view shows "保底" on one line and the amount plus "元" on the next.
            // isSelected lets any state-list colours or drawables on the view follow completion.
            findViewById<TextView>(R.id.text_guarantee_reward).let {
                it.text = "保底\n${SDLangHelper.`getPriceFormatNo¥`(data.reward ?: 0f)}元"
                it.isSelected = isCompleted
            }
        } else {
            // This path gets the size-spanned price string, with its selected state also following
            // completion.
            findViewById<TextView>(R.id.text_reward).let {
                it.text = sb
                it.isSelected = isCompleted
            }
        }
    }

    /**
     * 文本组件数据类
     */
    private data class TextComponents(
        val orderPart: String,
        val onlineTimePart: String,
        val driverIncomePart: String,
        val cancelRatePart: String
    )

    /**
     * 获取颜色
     */
    private fun getColor(color: Int) = ContextCompat.getColor(context, color)
}
