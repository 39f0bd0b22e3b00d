/*
 * Embeds a year-and-month wheel picker in this layout and keeps selectedStartDate and
 * selectedEndDate as the bounds of the month last chosen. Construction inflates the layout,
 * selects the current month, then builds the picker into view_root. Every wheel change calls
 * select again, so the two fields always change together.
 */
package com.dorrenor.module.personmodule.view.layout

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.torsavio.module.basecommon.extens.getMaxDateMonth
import com.torsavio.module.basecommon.extens.getMinDateMonth
import com.dorrenor.module.personmodule.R
import com.bralevex.library.DatePickerBuilder
import com.bralevex.library.OnDateSelectListener
import kotlinx.android.synthetic.main.layout_time_pick_monthly.*
import java.util.Calendar
import java.util.Date

/**
 * Month page of the bill time picker: year and month wheels over the last three months; the range
 * is the whole chosen month.
 */
class TimePickMonthlyLayout @JvmOverloads constructor(
    mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(mContext, attrs, defStyleAttr), DateRangeSelector {

    override var selectedStartDate: Date? = null
    override var selectedEndDate: Date? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_time_pick_monthly, this)
        val now = Date()
        // Selecting now, before the picker exists, gives the range the current month even if the
        // user never turns a wheel.
        select(now)
        // Lower bound of the wheels: the same moment three months back. The upper bound is the
        // moment of construction.
        val start = Calendar.getInstance().apply { add(Calendar.MONTH, -3) }
        val picker = DatePickerBuilder(context, null)
            .setOnDateSelectListener(object : OnDateSelectListener {
                override fun onDateSelected(date: Date?) {
                    // A null date from the picker keeps the previous range.
                    date?.let { select(it) }
                }
            })
            .setDate(Calendar.getInstance())
            .setRangeDate(start, Calendar.getInstance())
            .setDecorView(view_root)
            .setBgColor(ContextCompat.getColor(context, R.color.white))
            .setTitleVisible(false)
            .setLabels("年", "月", "日", "时", "分", "秒")
            .setType(booleanArrayOf(true, true, false, false, false, false))
            .setShowLabel(false)
            .build()
        // The picker's view is restyled after build: white background, top bar hidden, and not
        // shown as a dialog, so it sits inside view_root.
        picker.dialogView.background = ColorDrawable(ContextCompat.getColor(context, R.color.white))
        picker.dialogView.findViewById<RelativeLayout>(R.id.rv_topbar)?.visibility = View.GONE
        picker.dialogVisible = false
    }

    private fun select(date: Date) {
        // Both bounds come from the same date, so start and end always fall in one month.
        selectedStartDate = date.getMinDateMonth()
        selectedEndDate = date.getMaxDateMonth()
    }
}
