/*
 * A vertical layout that inflates a reward grid above a CancelRateTargetProgressBar and keeps both
 * in step with one cancel rate. setNewData stores the reward list, appends a 101 sentinel and
 * calls updateCancelRate. updateCancelRate clamps the rate, builds the threshold array starting at
 * 0, picks the reward item the rate falls under, rebinds the grid adapter and pushes the
 * thresholds to the bar. mRewardList is lateinit, so setNewData must run before any direct
 * updateCancelRate call.
 */
package com.bralevex.library.activity.view.progress.cancel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralevex.library.activity.R
import com.bralevex.library.activity.view.progress.TargetAndReward
import com.bralevex.library.activity.view.progress.TargetProgressInfo
import com.bralevex.library.activity.view.progress.cancel.adapter.CancelRateTargetAdapter

class CancelRateTargetProgressView : LinearLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        orientation = VERTICAL
        val view = LayoutInflater.from(context)
            .inflate(R.layout.cancel_rate_target_and_reward_progress_layout, this)
        mRecyclerView  = view.findViewById(R.id.rate_list)
        mProgress = view.findViewById(R.id.progress)
    }

    private lateinit var mProgress: CancelRateTargetProgressBar
    private lateinit var mRecyclerView: RecyclerView

    private lateinit var mRewardList: ArrayList<TargetAndReward>
    private var mIsEnable: Boolean = true

    /**
     * @param data 进度条数据
     * @param parentLeftRight 父布局左右的宽度
     */
    fun setNewData(data: TargetProgressInfo, parentLeftRight: Float) {
        mRewardList = data.data() as ArrayList<TargetAndReward>
        // The sentinel lies above any clamped rate, so the last band covers up to 100.
        mRewardList.add(TargetAndReward(0,0f,101f))
        mIsEnable = data.enable()
        val currentCancelRate = data.driverCurrentCancelRate()
        updateCancelRate(currentCancelRate,data.showCancelRateProgressPoint(),parentLeftRight)
    }

    fun updateCancelRate(rate: Float, showPoint: Boolean? = true, parentLeftRight: Float? = 0f) {
        var cancelRateTemp = rate
        if (cancelRateTemp>100){
            cancelRateTemp = 100f
        }
        if (cancelRateTemp<0){
            cancelRateTemp = 0f
        }
        // -1: 没有达成的条目
        var progressFinish = -1
        val cancelRateTargetCancelRateArray: ArrayList<Float> = ArrayList()
        cancelRateTargetCancelRateArray.add(0, 0f)
        // Example: rewards [5,10,101] with rate 7. At index 0 the array is [0,5] and 7 < 5 fails.
        // At index 1 it is [0,5,10], 7 >= 5 and 7 < 10, so progressFinish = 1.
        mRewardList.forEachIndexed { index, cancelRateAndReward ->
            val currentCancelRate = cancelRateAndReward.cancelRate!!
            cancelRateTargetCancelRateArray.add(currentCancelRate)
            if (progressFinish == -1) {
                if (showPoint!! && index + 1 <= cancelRateTargetCancelRateArray.size - 1
                    && cancelRateTemp >= cancelRateTargetCancelRateArray[index]
                    && cancelRateTemp < cancelRateTargetCancelRateArray[index + 1]
                ) { // 当前Item是否达成
                    progressFinish = index
                }
            }
        }

        // One column per reward lines each item up with one segment of the bar.
        mRecyclerView.layoutManager = GridLayoutManager(context, mRewardList.size)

        val cancelRateTargetAdapter = CancelRateTargetAdapter(mIsEnable, progressFinish)
        mRecyclerView.adapter = cancelRateTargetAdapter
        cancelRateTargetAdapter.setNewInstance(mRewardList)

        // 进度条
        mProgress.setLeftRightMargin(parentLeftRight!!).setProgressEnable(mIsEnable).setCancelRateArray(cancelRateTargetCancelRateArray)
            .setCurrentCancelRate(if (!showPoint!!) 0f else if (cancelRateTemp == 0f) 0.01f else cancelRateTemp)
    }

}
