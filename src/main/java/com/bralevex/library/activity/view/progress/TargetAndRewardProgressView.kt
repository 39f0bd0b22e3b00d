/*
 * Draws a progress bar with one marker view per target, each placed along the bar in proportion to
 * the target's share of the total. setNewData posts to the bar, stores the total, sets the bar
 * fraction and calls initViewData to rebuild the markers. updateProgress repeats the last two
 * steps for a new value. Marker bounds are written into the shared TargetAndReward objects, and
 * onLayout reads them back to override each child's horizontal position.
 */
package com.bralevex.library.activity.view.progress

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bralevex.library.DisplayUtils
import com.bralevex.library.activity.R
import kotlin.collections.ArrayList

/**
 * 带距离比例的目标和奖励层
 */
class TargetAndRewardProgressView : FrameLayout {

    private var mProgressEnable = true
    /**
     * Color resource id passed to every marker; setNewData replaces it with the value from
     * TargetProgressInfo.
     */
    private var mCalibrationColor = R.color.text_selected_blue

    private val mProgress = -1


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    ) {
        LayoutInflater.from(context)
            .inflate(R.layout.target_and_reward_progress_layout, this)
    }

    private var data = arrayListOf<TargetAndReward>()
    private var lastSelectedData: TargetAndReward? = null

    /**
     * Denominator for both the bar fraction and every marker ratio; setNewData must set it to a
     * nonzero value before any marker is placed.
     */
    private var totalProgress = 0


    // Triple->data， first, firstDistance
    private fun getChildViewData(index: Int): Triple<TargetAndReward, Float, Float> {
        val size = data.size
        // Index 0 is the last item in data, so markers are visited in reverse list order.
        val currentData = data[size - index - 1]
        // 首个元素ICON宽度的一半
        val headWidthFiftySolve = DisplayUtils.dpToPx(this, 35f)

        val target = currentData.target ?: 0
        val ratio = (target * 1f / totalProgress)
        // 总长度
        val totalWidth = width.toFloat()
        return when (index) {
            0 -> {
                Triple(
                    currentData,
                    headWidthFiftySolve,
                    totalWidth * ratio - headWidthFiftySolve
                )

            }
            else -> {
                // Take width 1000 px, head 70 px and target 50 of 100. Index 0 gives 1000*0.5-70 =
                // 430, and any other index gives (1000-35)*0.5-35 = 447.5. The middle value of the
                // Triple is the marker width added to this left edge.
                Triple(
                    currentData,
                    headWidthFiftySolve,
                    (totalWidth - headWidthFiftySolve / 2) * ratio - (headWidthFiftySolve / 2)
                )
            }
        }

    }

    fun setNewData(
        info: TargetProgressInfo
    ) {
        // Posting runs the setup on the view's message queue after the current pass, when width is
        // normally known to getChildViewData.
        findViewById<TargetProgressBar>(R.id.target_progress).post {
            mCalibrationColor = info.calibrationColor()
            totalProgress = info.totalProgress()
            findViewById<TargetProgressBar>(R.id.target_progress).progressEnable = info.enable()
            findViewById<TargetProgressBar>(R.id.target_progress).setProgress(info.currentProgress() * 1.0f / totalProgress)

            // 初始化进度
            data = info.data() as ArrayList<TargetAndReward>
            initViewData(info.currentProgress(), info.enable())
        }

    }

    private fun initViewData(currentProgress: Int, enable: Boolean) {
        mProgressEnable = enable
        // Both containers are emptied so that repeated calls replace the markers instead of
        // stacking them.
        findViewById<FrameLayout>(R.id.overlapping_target_and_reword_root).removeAllViews()
        findViewById<FrameLayout>(R.id.target_and_reword_root).removeAllViews()
        data.forEachIndexed { index, targetAndReward ->
            val size = data.size
            val firstPair = getChildViewData(index)
            val first = firstPair.first
            val firstDistance = firstPair.second
            val firstLeft = firstPair.third

            first.left = firstLeft.toInt()
            first.right = (firstLeft + firstDistance).toInt()

            first.isEnable = enable

            val isReach = (first.target ?: 0) <= currentProgress // 是否达成

            val childView = TargetAndRewardView(context).loadView(
                first,
                isReach,
                mCalibrationColor
            )

            // 最小目标点重叠
            if (index == 0) {
                first.isLastSelected = isReach
            }

            // 先初始化自己，再判断上一个 最新选中状态不强制转换
            if (isReach) {
                val convert = size - index
                // Only true for index 1 through size-1. Index-1 is the next item in list order, so
                // an item counts as last selected when it is reached and that next item is not.
                if (convert - 1 >= 0 && convert <= size - 1) {
                    // 上一个的选中状态
                    val t = getChildViewData(index - 1).first
                    // Take targets 10, 20, 30 with progress 25. Target 30 is not reached. Target
                    // 20 is reached and its neighbour 30 exceeds 25, so it is last selected.
                    // Target 10 is reached, but its neighbour 20 does not exceed 25.
                    first.isLastSelected = (t.target ?: 0) > currentProgress
                }
            } else {
                first.isLastSelected = false
            }

            //  最后选中的元素 先放一个根本size 再放一个原size
            if (first.isLastSelected!!) {
                lastSelectedData = first
                val t = TextView(context)
                findViewById<FrameLayout>(R.id.target_and_reword_root).addView(t)
                t.visibility = View.GONE
                findViewById<FrameLayout>(R.id.overlapping_target_and_reword_root).addView(childView)
            } else {
                findViewById<FrameLayout>(R.id.target_and_reword_root).addView(childView)
            }

        }
    }

    fun updateProgress(
        progress: Int
    ) {
        // mProgress is fixed at -1, so any other value triggers a redraw, reusing the enable flag
        // from the last initViewData.
        if (mProgress != progress) {
            findViewById<TargetProgressBar>(R.id.target_progress).setProgress(progress * 1.0f / totalProgress)
            initViewData(progress, this.mProgressEnable)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Child i was added for index i, which is data[size - i - 1]. The vertical bounds from
        // super.onLayout are kept; only left and right are replaced.
        val count = findViewById<FrameLayout>(R.id.target_and_reword_root).childCount
        for (i in 0 until count) {
            val data = this.data[count - i - 1]
            val child = findViewById<FrameLayout>(R.id.target_and_reword_root).getChildAt(i)
            child.layout(
                data.left!!,
                child.top,
                data.right!!,
                child.bottom
            )
        }

        // Only the first child of the overlapping container is positioned, using the bounds stored
        // in lastSelectedData.
        lastSelectedData?.let {
            if (findViewById<FrameLayout>(R.id.overlapping_target_and_reword_root).childCount > 0) {
                val child =
                    findViewById<FrameLayout>(R.id.overlapping_target_and_reword_root).getChildAt(0)
                child.layout(
                    it.left!!,
                    child.top,
                    it.right!!,
                    child.bottom
                )
            }
        }
    }


}
