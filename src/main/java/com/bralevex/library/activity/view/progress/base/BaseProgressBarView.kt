/*
 * Frame layout that inflates a layout chosen by the subclass and hands a TargetProgressInfo to the
 * subclass through setNewData. setNewData posts to the subclass's progress bar, so the work runs
 * later on that view's message queue. There the subclass first converts the data into a progress
 * value for the bar, then fills its views, then updates with progressTarget.
 */
package com.bralevex.library.activity.view.progress.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bralevex.library.activity.view.progress.TargetProgressInfo

abstract class BaseProgressBarView : FrameLayout {

    private var mData : TargetProgressInfo? = null

    constructor(context: Context) : this(context, null)


    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    constructor(context: Context, attr: AttributeSet?, defStyle: Int) : super(
        context,
        attr,
        defStyle
    ) {
        init()
    }

    private fun init() {
        // Runs inside the superclass constructor, so progressBarViewLayoutId must not depend on
        // subclass fields. Every constructor runs this inflation.
        LayoutInflater.from(context).inflate(progressBarViewLayoutId(), this)
    }


    abstract fun progressBar(): BaseProgressBar

    abstract fun progressBarViewLayoutId(): Int

    abstract fun initViewData(data: TargetProgressInfo)

    abstract fun setCurrentProgress(data: TargetProgressInfo): Float

    abstract fun updateProgress(progressTarget: Int)

    fun getData(): TargetProgressInfo?{
        return mData
    }

    fun setNewData(data: TargetProgressInfo) {
        progressBar().apply {
            // The data is captured by the posted block, so each call queues its own update and the
            // updates run in call order.
            post {
                setProgress(this@BaseProgressBarView.setCurrentProgress(data))
                initViewData(data)
                updateProgress(data.progressTarget)
            }
        }
    }

}
