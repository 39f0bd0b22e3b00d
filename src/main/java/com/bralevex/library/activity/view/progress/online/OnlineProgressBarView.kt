/*
 * Stacks one OnlineRewardView row per ladder vertically and rebuilds every row on each setNewData
 * call, from the given ladders and the driver's progress.
 */
package com.bralevex.library.activity.view.progress.online

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.bralevex.library.activity.view.progress.TargetProgressInfo

/**
 * Progress of an online-time activity: one OnlineRewardView row per ladder, each coloured by the
 * driver's current progress.
 */
class OnlineProgressBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * This flag is read only when rows are built, so isGuaranteed must be called before setNewData
     * to take effect.
     */
    private var guaranteed = false

    init {
        orientation = VERTICAL
    }

    /** Whether the rows show the guaranteed flow (type 7) instead of the reward. */
    fun isGuaranteed(guaranteed: Boolean): OnlineProgressBarView {
        this.guaranteed = guaranteed
        return this
    }

    fun setNewData(data: TargetProgressInfo) {
        removeAllViews()
        val ladders = data.data()
        val progress = data.driverCurrentProgressInfo()
        // Every row gets the same progress object, and only the final ladder is flagged as last.
        // An empty ladder list leaves the view with no rows.
        ladders.forEachIndexed { index, ladder ->
            addView(OnlineRewardView(context).loadView(ladder, progress, guaranteed, index == ladders.size - 1))
        }
    }
}
