/*
 * Builds a horizontally scrolling strip of DateItemView cells from week data and tracks which cell
 * is selected. initData creates the cells and highlights the first enabled one. updateData moves
 * the highlight, centres the new cell and calls the listener stored by setClickCallback.
 */
package com.bralevex.library.activity.ui.list.view

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

import com.bralevex.library.activity.R
import com.bralevex.library.activity.ui.list.bean.ActivityWeekBean
import com.bralevex.library.formatTime
import com.bralevex.library.formatWeek
import androidx.core.view.get

import java.util.Date

import kotlinx.android.synthetic.main.date_scroll.view.*

class DateSelectView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(mContext, attrs, defStyleAttr) {

    // Child index of the highlighted cell. It stays -1 when no enabled cell exists, and updateData
    // then does nothing.
    private var selectIndex = -1
    private var callback: ((Int) -> Unit)? = null
    init {
        inflate(mContext, R.layout.date_scroll, this)
    }

    fun initData(data: List<ActivityWeekBean>?) {
        var hasFind = false
        var firstSelectIndex = -1
        data?.forEachIndexed { index, it ->
            val dateItemView = DateItemView(mContext)
            val time = Date(it.time?.toLong() ?: 0L)
            // Status 1 marks a disabled date: the cell is drawn grey and gets no click listener,
            // so it can never become selected.
            if(it.status==1){
                dateItemView.initData(
                    1,
                    formatWeek(time),
                    formatTime(time)
                )

                dateContainer.addView(dateItemView)
                return@forEachIndexed
            }

            if(!hasFind){
                hasFind = true
                firstSelectIndex = index
            }
            // Every entry, disabled or not, is added in order, so this data index also serves as
            // the cell's child position in dateContainer.
            dateItemView.setOnClickListener { updateData(index) }
            dateItemView.initData(
                if (index == firstSelectIndex) {
                    selectIndex = firstSelectIndex
                    2
                } else {
                    0
                },
                formatWeek(time),
                formatTime(time)
            )

            dateContainer.addView(dateItemView)
        }

        // Posted so the scroll runs after layout, when the view's width and the child edges are
        // known.
        post {
            scrollToCurrentTab(firstSelectIndex)
        }

    }

    fun setClickCallback(callback: ((Int) -> Unit)?){
        this.callback = callback
    }


    private fun scrollToCurrentTab(index: Int, scroll: Boolean = true) {
        if (index < 0)
            return
        if(scroll){
            // Puts the cell's centre at the middle of the view. For example, with left 300, right
            // 400, width 400 and no padding, scrollX is 300 - 200 + 50 = 150.
            scrollTo(
                dateContainer.getChildAt(index).left - (width / 2 - paddingLeft) + (dateContainer.getChildAt(
                    index
                ).right - dateContainer.getChildAt(index).left) / 2,
                0
            )
        }
    }

    fun updateData(index: Int, scroll: Boolean = true) {
        // Tapping the cell that is already selected changes nothing and does not fire the
        // callback.
        if (selectIndex >= 0 && selectIndex != index) {
            val wantSelectItem = dateContainer[index] as DateItemView
            wantSelectItem.updateStatus(2);
            val oldSelectIndex = dateContainer[selectIndex] as DateItemView
            oldSelectIndex.updateStatus(0)
            selectIndex = index
            scrollToCurrentTab(selectIndex, scroll)
            callback?.invoke(index)
        }
    }
}
