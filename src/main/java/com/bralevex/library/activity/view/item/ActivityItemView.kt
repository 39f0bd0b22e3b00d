/*
 * Fills one activity card from an ActivityItemBean: initData is the single entry point and runs
 * the title, date, description, progress bar, progress text, order button and source tag setters
 * in turn. Each setter looks its child views up by id in the inflated layout and sets their
 * visibility, so one view can be filled again with different beans. The progress text is built as
 * a plain string first, and focusSpan then enlarges and colours the numbers inside it. Span
 * positions come from fixed prefix lengths or indexOf on literal marker characters, so the text
 * and its offsets must be changed together.
 */
package com.bralevex.library.activity.view.item

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.dorrenor.widget.tag.TagView
import com.bralevex.library.AppRouter
import com.bralevex.library.DensityUtil
import com.bralevex.library.DisplayUtils
import com.bralevex.library.activity.R
import com.bralevex.library.activity.view.item.bean.ActivityItemBean
import com.bralevex.library.activity.view.item.constants.ActivityItemStatus
import com.bralevex.library.activity.view.progress.cancel.CancelRateTargetProgressView
import com.bralevex.library.activity.view.progress.jackpot.JackpotProgressView
import com.bralevex.library.activity.view.progress.online.OnlineProgressBarView
import com.bralevex.library.activity.view.progress.sign.SignProgressBarView
import com.bralevex.library.util.format.SDLangHelper

import java.text.DecimalFormat

/**
 * The constructor arguments go straight to LinearLayout; mContext is kept and used to inflate the
 * layout in init.
 */
class ActivityItemView @JvmOverloads constructor(private val mContext: Context, private val attrs: AttributeSet? = null, defStyleAttr:Int = 0)
    : LinearLayout(mContext, attrs, defStyleAttr) {

    init {
        // Attaching the layout to this view must happen before initData, because every setter
        // finds its children by id under this view.
        inflate(mContext, R.layout.activity_item_view, this)
        // Overrides any layout params the caller passed, so the card always fills the parent's
        // width and wraps its content's height.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * A null bean returns at once and leaves whatever the view showed before. The setters are
     * independent, apart from setTitleAndStatus also calling setDateText.
     */
    fun initData(data: ActivityItemBean?){
        if(data == null){
            return
        }

        // A null inCard counts as false and gets the framed background; passing 0 removes the
        // background when the card sits inside another card.
        if(data.inCard == true){
            setBackgroundResource(0)
        } else {
            setBackgroundResource(R.mipmap.activity_item_view_bg)
        }

        //title, status
        setTitleAndStatus(data)

        //desc
        setDesc(data)

        //progress
        setProgress(data)

        //progressDesc
        setProgressDescText(data)

        //order
        setOrder(data)

        //type
        setType(data)
    }

    /**
     * In detail mode the source tag is always hidden. Otherwise source 1 shows the brand name plus
     * a fixed suffix and source 2 a fixed label. A bean whose enable() is false gets the finished
     * background, and any other source value hides the tag.
     */
    private fun setType(data: ActivityItemBean){
        if(data.activityDetail == true){
            findViewById<TextView>(R.id.activityType).visibility = View.GONE
            return
        }

        when(data.source){
            1 -> {
                findViewById<TextView>(R.id.activityType).visibility = View.VISIBLE
                findViewById<TextView>(R.id.activityType).text = data.brandName + "活动"
                // The check is against false, so a null from enable() falls through to the active
                // background.
                if(data.enable() == false){
                    findViewById<TextView>(R.id.activityType).setBackgroundResource(R.drawable.activity_status_finish)
                } else {
                    findViewById<TextView>(R.id.activityType).setBackgroundResource(R.drawable.activity_source_shop)
                }
            }
            2 -> {
                findViewById<TextView>(R.id.activityType).visibility = View.VISIBLE
                findViewById<TextView>(R.id.activityType).text = "滴滴活动"
                if(data.enable() == false){
                    findViewById<TextView>(R.id.activityType).setBackgroundResource(R.drawable.activity_status_finish)
                } else {
                    findViewById<TextView>(R.id.activityType).setBackgroundResource(R.drawable.activity_source_didi)
                }
            }
            else -> {
                findViewById<TextView>(R.id.activityType).visibility = View.GONE
            }
        }
    }

    /**
     * The order button appears only in detail mode. Its click opens the order list route and
     * passes the activity id and start date, so that list can be filtered to this activity.
     */
    private fun setOrder(data: ActivityItemBean){
        if(data.activityDetail == true){
            findViewById<TagView>(R.id.activityOrder).visibility = View.VISIBLE
            findViewById<TagView>(R.id.activityOrder).setOnClickListener {
                AppRouter
                    .getInstance().build("/order/list")
                    .withBoolean("FROM_ACTIVITY", true)
                    .withString("ACTIVITY_ID", data.activityId)
                    .withLong("START_DATE" , data.startDate?:0L)
                    .navigation()
            }
        } else {
            findViewById<TagView>(R.id.activityOrder).visibility = View.GONE
        }
    }

    /**
     * All four bars are hidden first, so a reused view never keeps the bar from an earlier bean.
     * Types 1 and 7 share the online bar and differ only in the isGuaranteed flag. Types with no
     * branch here end with every bar hidden.
     */
    private fun setProgress(data: ActivityItemBean){
        findViewById<CancelRateTargetProgressView>(R.id.activityCancelProgress).visibility = View.GONE
        findViewById<JackpotProgressView>(R.id.activityJackpotProgress).visibility = View.GONE
        findViewById<SignProgressBarView>(R.id.activitySignProgressBar).visibility = View.GONE
        findViewById<OnlineProgressBarView>(R.id.activityOnlineProgress).visibility = View.GONE
        when(data.activityType){
            1 ->{
                findViewById<OnlineProgressBarView>(R.id.activityOnlineProgress).visibility = View.VISIBLE
                findViewById<OnlineProgressBarView>(R.id.activityOnlineProgress).isGuaranteed(false).setNewData(data)
            }
            3 ->{
                findViewById<CancelRateTargetProgressView>(R.id.activityCancelProgress).visibility = View.VISIBLE
                findViewById<CancelRateTargetProgressView>(R.id.activityCancelProgress)
                    .setNewData(data, DisplayUtils.dp2px(this, 60.0f))
            }
            8 ->{
                findViewById<SignProgressBarView>(R.id.activitySignProgressBar).visibility = View.VISIBLE
                findViewById<SignProgressBarView>(R.id.activitySignProgressBar).setNewData(data)
            }
            5 ->{
                findViewById<JackpotProgressView>(R.id.activityJackpotProgress).visibility = View.VISIBLE
                findViewById<JackpotProgressView>(R.id.activityJackpotProgress).setNewData(data)
            }
            7 ->{
                findViewById<OnlineProgressBarView>(R.id.activityOnlineProgress).visibility = View.VISIBLE
                findViewById<OnlineProgressBarView>(R.id.activityOnlineProgress).isGuaranteed(true).setNewData(data)
            }
        }

    }

    /**
     * Picks one text builder per activity type. An unknown type shows a fixed fallback message
     * asking for a newer version. Type 1 joins up to four optional parts and then highlights only
     * the parts that are present.
     */
    private fun setProgressDescText(data: ActivityItemBean){
        when(data.activityType){
            1 ->{
                val originDescText = "${appendProgressOrderNumDescText(data)}${appendProgressOnlineTimeDescText(data)}${appendProgressCancelRateDescText(data)}${appendProgressRewardAmountText(data)}"
                highlightProgressDescText(originDescText, data)
            }
            7 ->{
                setTimeProgressDescText(data)
            }
            3 ->{
                setCancelProgressDescText(data)
            }
            5 ->{
                setRankProgressDescText(data)
            }
            9 ->{
                setFreeText(data)
            }
            6 ->{
                // this type leaves the progress text untouched
            }
            8 ->{
                setSignProgressDescText(data)
            }
            4 ->{
                setNoFundProgressDescText(data)
            }
            2 ->{
                setSingleProgressDescText(data)
            }
            else ->{
                findViewById<TextView>(R.id.activityProgressDesc).text = "更新版本展示完整活动内容"
            }
        }
    }

    /**
     * Worked example: with 12 orders the text starts with the prefix, then "12单，". The first span
     * runs from 3, the prefix length, to the index of "单", which is 5, so it covers "12". The
     * reward number is highlighted only when rewardAmount is above 0, because only then does
     * getRewardAmountText add the "可获得…元奖励" part.
     */
    private fun setSingleProgressDescText(data: ActivityItemBean){
        var originDescText = "已完成${data?.completedOrderNum}单，"
        originDescText = getRewardAmountText(originDescText, data.rewardAmount?:0.0f, data)

        var spannableString = SpannableString(originDescText);
        focusSpan(spannableString, 3, originDescText.indexOf("单"))
        if((data.rewardAmount?:0.0f) > 0){
            focusSpan(spannableString, originDescText.indexOf("可获得") + 3, originDescText.indexOf("元奖励"))
        }
        findViewById<TextView>(R.id.activityProgressDesc).text = spannableString
    }

    /**
     * Status 1 shows a fixed message and stops. Otherwise the text holds the total sign days,
     * followed by one of three reward tails: finished, signed in the current cycle, or still
     * needing more days.
     */
    private fun setSignProgressDescText(data: ActivityItemBean){
        if(data.signData?.activityStatus == 1){
            findViewById<TextView>(R.id.activityProgressDesc).text = "活动未开始"
            return
        }

        var originDescText = "已累计签到${data.signData?.totalSignDays?:0}天，"

        if(ActivityItemStatus.finish(data.signData?.activityStatus)) {
            // A finished activity with a target amount of exactly 0 gets the no-reward tail, and
            // the span step below skips the amount highlight for it.
            if(data.signData?.targetAmount == 0.0f){
                originDescText += "未获得奖励"
            } else {
                originDescText += "累计获得奖金${data.signData?.formattedTargetAmount}元"
            }
        } else {
            if(data.signData?.currentSignStatus == 1){
                originDescText += "累计获得奖金${data.signData?.formattedTargetAmount}元"
            } else {
                originDescText += "再签到${data.signData?.nextNeedSignDays?:0}天可获得${data.signData?.formattedTargetAmount}元"
            }
        }

        var spannableString = SpannableString(originDescText);
        // The prefix "已累计签到" is 5 characters, so with 3 days the span 5..6 covers "3". The end is
        // the first "天", so the day count must not itself contain that character.
        focusSpan(spannableString, 5, originDescText.indexOf("天"))
        if (ActivityItemStatus.finish(data.signData?.activityStatus)){
            if(data.signData?.targetAmount != 0.0f) {
                focusSpan(spannableString, originDescText.indexOf("奖金") + 2, originDescText.indexOf("元"))
            }
        } else {
            if (data.signData?.currentSignStatus != 1){
                // In the still-signing tail the amount follows "获得", and the span ends at the
                // first "元" after the days part.
                focusSpan(spannableString, originDescText.indexOf("获得") + 2, originDescText.indexOf("元"))
            } else {
                focusSpan(spannableString, originDescText.indexOf("奖金") + 2, originDescText.indexOf("元"))
            }
        }
        findViewById<TextView>(R.id.activityProgressDesc).text = spannableString
    }

    /**
     * A missing commission rate shows as "0". The fixed prefix is 6 characters, so a rate of "30"
     * is highlighted over 6..8.
     */
    private fun setNoFundProgressDescText(data: ActivityItemBean){
        val fund = data.commissionRate?:"0"
        var originDescText = "订单最高可免${fund}%佣金"

        var spannableString = SpannableString(originDescText);
        focusSpan(spannableString, 6, 6+fund.length)
        findViewById<TextView>(R.id.activityProgressDesc).text = spannableString
    }

    /**
     * Shows an empty text when either the status or the partition data is missing, so every later
     * use of partitionData has data behind it.
     */
    private fun setRankProgressDescText(data: ActivityItemBean){
        if(data?.activityStatus == null || data?.partitionData == null){
            findViewById<TextView>(R.id.activityProgressDesc).text = ""
            return
        }

        var originDescText = "已完成${data.partitionData?.curCompletedOrderNum}单，" +
                "已收入${data.partitionData?.getCurDriverPayment()}元，"
        if(ActivityItemStatus.finish(data?.activityStatus)) {
            if(data.partitionData?.unlockStatus == 0){
                originDescText += "未解锁活动，未获得奖励"
            } else {
                originDescText += "瓜分${data.partitionData?.rewardLadderText}" +
                        "获得${data.partitionData?.getRewardAmount()}元奖励"
            }
        } else {
            if(data.partitionData?.unlockStatus == 0) {
                originDescText += "尚未解锁活动"
            } else {
                originDescText += "完单越多、收入越高，奖池更大"
            }
        }

        var spannableString = SpannableString(originDescText);
        // Each span ends at the first "单，" or "元，", so the order count and the income must not
        // contain those pairs. The income span starts 3 characters after "已收入", which is the
        // length of that marker.
        focusSpan(spannableString, 3, originDescText.indexOf("单，"))
        focusSpan(spannableString, 3 + originDescText.indexOf("已收入"), originDescText.indexOf("元，"))
        if(ActivityItemStatus.finish(data?.activityStatus)){
            // Only a finished and unlocked partition has the "获得…元奖励" tail, so only then is that
            // amount highlighted.
            if(data.partitionData?.unlockStatus == 1){
                focusSpan(spannableString, originDescText.indexOf("获得") + 2, originDescText.indexOf("元奖励"))
            }
        }
        findViewById<TextView>(R.id.activityProgressDesc).text = spannableString
    }

    /**
     * The same order count appears twice, and both copies are highlighted: the first from index 3
     * to the first "单", the second from just after "第" to "单免佣".
     */
    private fun setFreeText(data: ActivityItemBean){
        val originDescText = "每完成${data?.noCommissionOrderNum}单，" +
                "第${data?.noCommissionOrderNum}单免佣。"

        var spannableString = SpannableString(originDescText);
        focusSpan(spannableString, 3, originDescText.indexOf("单"))
        focusSpan(spannableString, originDescText.indexOf("第") + 1, originDescText.indexOf("单免佣"))
        findViewById<TextView>(R.id.activityProgressDesc).text = spannableString
    }

    /**
     * Highlights the order count, the online minutes between "在线" and "分钟", and the income between
     * "收入" and the first "元" that follows the count.
     */
    private fun setTimeProgressDescText(data: ActivityItemBean){
        val originDescText = "已完成${data?.completedOrderNum}单，" +
                "在线${data?.onlineTime}分钟，" +
                "收入${data?.driverIncome}元"

        var spannableString = SpannableString(originDescText);
        focusSpan(spannableString, 3, originDescText.indexOf("单"))
        focusSpan(spannableString, originDescText.indexOf("在线") + 2, originDescText.indexOf("分钟"))
        focusSpan(spannableString, originDescText.indexOf("收入") + 2, originDescText.indexOf("元"))
        findViewById<TextView>(R.id.activityProgressDesc).text = spannableString
    }

    /**
     * Example: 8 of 10 orders gives "8/10单，", and the span 3..4 covers only the 8 before the
     * slash.
     */
    private fun setCancelProgressDescText(data: ActivityItemBean){
        var originDescText = "已完成${data?.completedOrderNum}/${data?.sumTotal?:0}单，"
        // A rate of exactly 0 is written as "0%". Other values use Float.toString, so 3.5 shows as
        // "3.5%".
        if(data?.cancelRate == 0.0f){
            originDescText += "当前取消率0%，"
        } else {
            originDescText += "当前取消率${data?.cancelRate?:0.0f}%，"
        }

        originDescText = getRewardAmountText(originDescText, data.rewardAmount?:0.0f, data)

        var spannableString = SpannableString(originDescText);
        focusSpan(spannableString, 3, originDescText.indexOf("/"))
        // The rate span starts just past the 5-character marker and ends at the first "%", which
        // is the rate's own percent sign.
        focusSpan(spannableString, originDescText.indexOf("当前取消率") + 5, originDescText.indexOf("%"))
        if((data.rewardAmount?:0.0f) > 0){
            focusSpan(spannableString, originDescText.indexOf("可获得") + 3, originDescText.indexOf("元奖励"))
        }
        findViewById<TextView>(R.id.activityProgressDesc).text = spannableString
    }

    /**
     * Called only from setTitleAndStatus, so in detail mode the date text is left as it was.
     * Statuses 2, 3 and 5, and 1 and 6 get three colours, and any other status hides the date.
     */
    private fun setDateText(data: ActivityItemBean){
        findViewById<TextView>(R.id.activityDate).text = data.formatEventDate()
        when(data.activityStatus){
            2 ->{
                findViewById<TextView>(R.id.activityDate).visibility = View.VISIBLE
                findViewById<TextView>(R.id.activityDate).setTextColor(resources.getColor(R.color.activity_status_in))
            }
            3,
            5 ->{
                findViewById<TextView>(R.id.activityDate).visibility = View.VISIBLE
                findViewById<TextView>(R.id.activityDate).setTextColor(resources.getColor(R.color.activity_status_finish))
            }
            1,
            6 ->{
                findViewById<TextView>(R.id.activityDate).visibility = View.VISIBLE
                findViewById<TextView>(R.id.activityDate).setTextColor(resources.getColor(R.color.activity_status_wait))
            }
            else ->{
                findViewById<TextView>(R.id.activityDate).visibility = View.GONE
            }
        }
    }

    /**
     * Detail mode hides the whole title row and returns before the date is set. Otherwise the
     * title colour follows enable(), where only false gives the finished colour.
     */
    private fun setTitleAndStatus(data: ActivityItemBean){
        if(data.activityDetail == true){
            findViewById<LinearLayout>(R.id.activityTitleContainer).visibility = View.GONE
            return
        }

        if(data.enable() == false){
            findViewById<TextView>(R.id.activityTitle).setTextColor(resources.getColor(R.color.activity_status_finish))
        } else {
            findViewById<TextView>(R.id.activityTitle).setTextColor(resources.getColor(R.color.activity_title_color))
        }
        findViewById<TextView>(R.id.activityTitle).text = data.title
        setDateText(data)
    }

    private fun setDesc(data: ActivityItemBean){
        // A true maxLines flag lifts the line limit; null or false caps the description at 3
        // lines.
        if(data.maxLines == true){
            findViewById<TextView>(R.id.activityDesc).maxLines = Int.MAX_VALUE
        } else {
            findViewById<TextView>(R.id.activityDesc).maxLines = 3
        }

        // Detail mode always uses the active colour, whatever the activity status is.
        if(ActivityItemStatus.enable(data.activityStatus) == true || data.activityDetail == true){
            findViewById<TextView>(R.id.activityDesc).setTextColor(resources.getColor(R.color.activity_desc_color_wait_in))
        } else {
            findViewById<TextView>(R.id.activityDesc).setTextColor(resources.getColor(R.color.activity_status_finish))
        }
        findViewById<TextView>(R.id.activityDesc).text = data.getDescribeStr()
    }

    /**
     * Highlights each part in the same order and under the same conditions that the append methods
     * used to build the text. The order-count span 3..3+length covers, for example, "12" in 3..5.
     */
    private fun highlightProgressDescText(originDescText: String, data: ActivityItemBean){
        var spannableString = SpannableString(originDescText);
        focusSpan(spannableString, 3, 3 + data.completedOrderNum.toString().length)
        if(data.checkHashOnlineTime()){
            focusSpan(spannableString,
                originDescText.indexOf("在线") + 2,
                originDescText.indexOf("分钟"))
        }
        if(data.hasCancelRateRule()){
            // The rate is formatted again with the same "0.##" pattern used in
            // appendProgressCancelRateDescText, so the span length matches the text: 3.5 becomes
            // "3.5", a length of 3, and 4.0 becomes "4", a length of 1.
            val s = originDescText.indexOf("取消率为") + "取消率为".length
            focusSpan(spannableString,
                s,
                s + "${DecimalFormat("0.##").format(data.cancelRate).toString()}".length)
        }
        if((data.rewardAmount?:0.0f) > 0){
            focusSpan(spannableString,
                originDescText.indexOf("可获得") + 3,
                originDescText.indexOf("元奖励"))
        }
        findViewById<TextView>(R.id.activityProgressDesc).text = spannableString
    }

    /**
     * Returns the first part of the type 1 text, and highlightProgressDescText assumes it starts
     * at index 3.
     */
    private fun appendProgressOrderNumDescText(data: ActivityItemBean):String{
        return "已完成${data.completedOrderNum}单"
    }

    /**
     * Adds the online-time part only when checkHashOnlineTime is true. The same check decides
     * whether that part gets a span.
     */
    private fun appendProgressOnlineTimeDescText(data: ActivityItemBean): String{
        return if(data?.checkHashOnlineTime() == true){
            ",在线${data?.onlineTime}分钟"
        } else {
            ""
        }
    }

    /**
     * Adds the cancel-rate part only when hasCancelRateRule is true, using at most two decimals
     * and dropping trailing zeros.
     */
    private fun appendProgressCancelRateDescText(data: ActivityItemBean): String{
        return if(data?.hasCancelRateRule() == true){
            ",取消率为${DecimalFormat("0.##").format(data?.cancelRate)}%"
        } else {
            ""
        }
    }

    /**
     * A positive reward adds the amount and a full stop. With no reward, the no-reward ending is
     * added whenever an online or cancel rule applies, or when the activity is no longer enabled.
     * Only an enabled activity with neither rule ends with a bare full stop.
     */
    private fun appendProgressRewardAmountText(data: ActivityItemBean):String{
        return if((data.rewardAmount?:0.0f) > 0){
            ",可获得${SDLangHelper.`getPriceFormatNo¥`(data.rewardAmount?:0.0f)}元奖励。"
        } else {
            if(data?.checkHashOnlineTime() == true || data?.hasCancelRateRule() == true) {
                ",未获得奖励。"
            } else {
                if(ActivityItemStatus.enable(data?.activityStatus)){
                    "。"
                } else {
                    ",未获得奖励。"
                }
            }
        }
    }

    /**
     * Worked example: with no reward and an enabled status, "已完成5单，" loses its last character, the
     * comma, and becomes "已完成5单。". The input must therefore be non-empty and end with that comma.
     * A finished activity keeps the comma and gets the no-reward ending.
     */
    private fun getRewardAmountText(originDescText: String, rewardAmount: Float, data: ActivityItemBean):String{
        return if(rewardAmount > 0){
            "${originDescText}可获得${SDLangHelper.`getPriceFormatNo¥`(rewardAmount)}元奖励。"
        } else {
            if(ActivityItemStatus.enable(data?.activityStatus)){
                "${originDescText.substring(0, originDescText.length-1)}。"
            } else {
                "${originDescText}未获得奖励。"
            }
        }
    }

    /**
     * Applies a 20sp size and the highlight colour to the range start..end.
     * SpannableString.setSpan throws when the range is reversed or falls outside the text, so
     * every marker passed in by the callers must be present in the string. EXCLUSIVE_EXCLUSIVE
     * keeps text inserted at either edge outside the span.
     */
    private fun focusSpan(spannableString: SpannableString, start: Int, end: Int){
        spannableString.setSpan(
            AbsoluteSizeSpan(DensityUtil.sp2px(context, 20.0f)),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spannableString.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.blue_activity_item)),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
    }

}
