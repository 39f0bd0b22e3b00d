/*
 * Renders one date cell, a week label above a time label, in one of three states. initData fills
 * both labels and then applies the state through updateStatus. updateStatus can also be called
 * later on its own to move the cell between states without touching the text.
 */
package com.bralevex.library.activity.ui.list.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.bralevex.library.activity.R
import com.bralevex.library.DensityUtil

class DateItemView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr) {

    /**
     * The layout is inflated into this view itself. Padding is 15dp on the left, top and right but
     * 10dp at the bottom, converted to pixels for the current screen density.
     */
    init {
        inflate(mContext, R.layout.date_item_view, this)
        orientation = VERTICAL
        setPadding(
            DensityUtil.dp2px(mContext, 15f),
            DensityUtil.dp2px(mContext, 15f),
            DensityUtil.dp2px(mContext, 15f),
            DensityUtil.dp2px(mContext, 10f)
        )
    }


    fun initData(status: Int, week: String, time: String) {
        findViewById<TextView>(R.id.dateWeek).text=week
        findViewById<TextView>(R.id.dateTime).text=time
        updateStatus(status)
    }

    // 0 = selectable, 1 = disabled, 2 = selected
    fun updateStatus(status: Int) {
        // A status other than 0, 1 or 2 matches no branch and leaves the current colours and
        // background as they are.
        when (status) {
            0 -> {
                findViewById<TextView>(R.id.dateWeek).setTextColor(Color.BLACK)
                findViewById<TextView>(R.id.dateTime).setTextColor(Color.BLACK)
                findViewById<TextView>(R.id.dateTime).background = null
            }
            1 -> {
                val color = Color.parseColor("#D8D8D8");
                findViewById<TextView>(R.id.dateWeek).setTextColor(color)
                findViewById<TextView>(R.id.dateTime).setTextColor(color)
                findViewById<TextView>(R.id.dateTime).background = null
            }
            2 -> {
                findViewById<TextView>(R.id.dateWeek).setTextColor(mContext.resources.getColor(R.color.blue_activity_item))
                findViewById<TextView>(R.id.dateTime).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.dateTime).setBackgroundResource(R.drawable.date_item_bg)
            }
        }
    }
}
