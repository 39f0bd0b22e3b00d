/*
 * A plain View drawn as a divider line. Its background is filled with a colour, and equal left and
 * right margins are applied through LinearLayout params. The check and edit rows embed it and call
 * initData with their own attribute values.
 */
package com.bralevex.library.covid.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.bralevex.library.covid.R

class CovidReportDividerItemView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(
    mContext, attrs, defStyleAttr
) {
    private var dividerColor = Color.parseColor("#D7DDE7")
    private var dividerMarginLeftRight = 0F

    init {
        // initData casts layoutParams to LinearLayout.LayoutParams, so params of that type are set
        // here first.
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        if (null != attrs) {
            val typedArray: TypedArray = mContext.obtainStyledAttributes(
                attrs,
                R.styleable.CovidReportItemView
            )
            dividerColor = typedArray.getColor(
                R.styleable.CovidReportItemView_divider_color,
                dividerColor
            )
            dividerMarginLeftRight = typedArray.getDimension(
                R.styleable.CovidReportItemView_divider_margin_left_right,
                dividerMarginLeftRight
            )
            typedArray.recycle()
        }

        initData(dividerColor, dividerMarginLeftRight)
    }

    fun initData(dividerColor: Int, dividerMarginLeftRight: Float) {
        setBackgroundColor(dividerColor)
        var params = layoutParams as LinearLayout.LayoutParams
        // The float dimension is truncated. For example, 15.7px becomes a 15px margin on each
        // side.
        params.leftMargin = dividerMarginLeftRight.toInt()
        params.rightMargin = dividerMarginLeftRight.toInt()
        requestLayout()
    }

}
