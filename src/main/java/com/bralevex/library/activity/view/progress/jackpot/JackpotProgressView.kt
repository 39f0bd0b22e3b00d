/*
 * Inflates jackpot_progress_layout and fills it from a TargetProgressInfo. setNewData turns
 * current and total progress into a ratio for JackpotProgressBar. It colours the lock images and
 * labels by the enable flag, picks one of two status labels depending on whether the ratio reached
 * 1, and writes the first reward's target and price into the detail text.
 */
package com.bralevex.library.activity.view.progress.jackpot

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bralevex.library.DisplayUtils
import com.bralevex.library.activity.R
import com.bralevex.library.activity.view.progress.TargetProgressInfo
import com.bralevex.library.util.format.SDLangHelper

class JackpotProgressView : FrameLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.jackpot_progress_layout, this)
    }

    fun setNewData(data: TargetProgressInfo) {
        val progressBar = findViewById<JackpotProgressBar>(R.id.progress)

        val statusView = findViewById<TextView>(R.id.jackpot_status)

        val jackpotDetailView = findViewById<TextView>(R.id.jackpot_detail)

        val currentProgress = data.currentProgress()
        val totalProgress = data.totalProgress()

        // For example, with Float values 3 and 5 the ratio is 0.6, which the bar shows as its 0.25
        // step.
        var progress = currentProgress / totalProgress * 1f

        val enable= data.enable()
        // A disabled, completed jackpot is pushed to 1.1, so the bar shows its full step with no
        // indicator instead of the 0.75 step that exactly 1 maps to.
        if(!enable&&progress >=1){
            progress=1.1f
        }

        progressBar.setProgressEnable(enable).setProgress(progress)

        // Both lock images share the same selected state.
        findViewById<ImageView>(R.id.jackpot_lock_img).isSelected = enable
        findViewById<ImageView>(R.id.jackpot_unlock_img).isSelected = enable

        var color = DisplayUtils.getColor(this,if(enable) R.color.color_666666 else R.color.color_999999)

        findViewById<TextView>(R.id.jackpot_end).setTextColor(color)
        statusView.setTextColor(color)
        findViewById<TextView>(R.id.jackpot_detail).setTextColor(color)

        // Reads the possibly adjusted progress, so any ratio of 1 or more shows the unlocked
        // label.
        if (progress >= 1) {
            statusView.text= "已解锁"
        } else {
            statusView.text ="解锁活动"
        }

        val rewardList = data.data()
        // Only the first reward is shown; with a null or empty list, the detail text keeps its
        // previous value.
        if(!rewardList.isNullOrEmpty()){
            rewardList[0].let { targetAndReward->
                jackpotDetailView.text ="${targetAndReward.target}单+${SDLangHelper.`getPriceFormatNo¥`(targetAndReward.rewardDouble ?: 0.0)}元"
            }
        }
    }

}
