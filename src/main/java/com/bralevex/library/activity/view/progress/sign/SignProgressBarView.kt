/*
 * Shows sign-in progress as a bar plus a row of reward markers, one SignRewardView per
 * TargetAndReward. setCurrentProgress derives the bar fraction from the sign statistics.
 * initViewData builds the markers and stores each one's horizontal bounds in its item's left and
 * right. onLayout then re-places each child at those bounds after the normal FrameLayout layout.
 * The data list is shared by these methods, and onLayout pairs child i with data[i], so the list
 * and the children must keep the same count and order.
 */
package com.bralevex.library.activity.view.progress.sign

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.bralevex.library.DisplayUtils
import com.bralevex.library.activity.R
import com.bralevex.library.activity.view.progress.TargetAndReward
import com.bralevex.library.activity.view.progress.TargetProgressInfo
import com.bralevex.library.activity.view.progress.base.BaseProgressBar
import com.bralevex.library.activity.view.progress.base.BaseProgressBarView

class SignProgressBarView : BaseProgressBarView {
    constructor(context: Context):super(context)
    constructor(context: Context, attrs: AttributeSet?):super(context,attrs)
    override fun progressBar(): BaseProgressBar = findViewById<SignProgressBar>(R.id.sign_progress_bar)
    override fun progressBarViewLayoutId() = R.layout.sign_progress_layout
    override fun updateProgress(progress: Int) {

    }

    /**
     * The fraction is measured between the first and last targets. Example with 7 targets and
     * totalDays 3: signed today gives (3 - 1) / 6 = 0.333; not signed gives progress 4, so (4 - 2)
     * / 6, the same value. With no days signed and today unsigned, progress is 1 and the result is
     * 0.
     */
    override fun setCurrentProgress(data: TargetProgressInfo): Float {
        val today = data.driverCurrentProgressInfo()?.signStatistical
        val totalDays = today?.totalSignDays ?: 0
        val total = data.data().size
        val currentSignStatus = today?.currentSignStatus ?: 0
        val isSign = currentSignStatus == 1
        // This is today's day number when today is already signed, otherwise the next day to sign.
        val progress =if(isSign) totalDays else totalDays+1
        return if (total <= 1) (1.0f * totalDays) / total else {
            if (progress == 1) return 0F
            if (isSign) (totalDays * 1.0f - 1) / (total - 1) else (progress * 1.0f - 2) / (total - 1)
        }
    }

    private var data : ArrayList<TargetAndReward> = ArrayList()

    /**
     * Returns the item, a marker width of 40dp when the reward text has 3 or more characters (else
     * 35dp), and the marker's left edge. Example: view width 300px, width 35px, 5 items, index 2
     * gives (300 - 35) / 4 * 2 = 132.5.
     */
    private fun getChildViewData(index:Int):Triple<TargetAndReward,Float,Float> {
        val info = data[index]
        val width =  DisplayUtils.dp2px(this,if(info.reward.toString().length>=3)40f else 35f)
        val justify = if(index==0)
            if(data.size==1)(getWidth()-width)//倒数第一个
            else 0f//第一个
        else if(index==data.size-1) getWidth()-width//最后一个
        else (getWidth()-width)/(data.size-1)*index
        return Triple(info,width,justify)
    }

    override fun initViewData(data: TargetProgressInfo) {
        this.data = (data.data() as ArrayList<TargetAndReward>)
        // Clears old markers so repeated calls do not stack them.
        findViewById<FrameLayout>(R.id.sign_reword_root).removeAllViews()
        // false until the next item to sign is found, then true for that item, null afterwards
        var isNext :Boolean? = false
        this.data.forEachIndexed{index,targetAndReward ->
            val rawData = getChildViewData(index)
            val item = rawData.first
            val width = rawData.second
            val right = rawData.third
            item.left = right.toInt()
            item.right = (right+width).toInt()
            item.isEnable = data.enable()
            val today = data.driverCurrentProgressInfo()?.signStatistical
            val totalDays = today?.totalSignDays?:0
            val currentSignStatus = today?.currentSignStatus?:0
            val progress = if(currentSignStatus==1)totalDays else  totalDays+1
            // Only the first item whose target equals progress gets true; failing that, the last
            // item does. After that, isNext is null for all later items.
            isNext = if(isNext==null) null else if(index==this.data.size-1) true else (item.target?:0) == progress
            // A marker counts as reached once its target is at most the signed day count.
            val isSign = (item.target?:0)<=totalDays
            val view = (SignRewardView(context).loadView(item,isSign,isNext))
            isNext = if(isNext==true) null else isNext
            findViewById<FrameLayout>(R.id.sign_reword_root).addView(view)
            requestLayout()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        findViewById<FrameLayout>(R.id.sign_reword_root).apply {
            val count = childCount
            for(index  in 0 until count){
                val view = findViewById<FrameLayout>(R.id.sign_reword_root).getChildAt(index)
                val item = data[index]
                // Keeps the child's vertical position and overrides only its horizontal bounds.
                view.layout(item.left?:0,view.top,item.right?:0,view.bottom)
            }
        }
    }


}
