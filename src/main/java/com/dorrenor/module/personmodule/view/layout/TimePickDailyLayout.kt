/*
 * A year-month-day wheel embedded in this FrameLayout, with the latest wheel value kept in
 * selectedDate. Construction does everything: init inflates the layout, then setDefaultDates sets
 * selectedDate to now and builds the picker. The picker opens at today, with a range from three
 * months back to the current moment. After that, the listener overwrites selectedDate with
 * whatever Date the library passes, including null.
 */
package com.dorrenor.module.personmodule.view.layout

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.dorrenor.module.personmodule.R
import com.bralevex.library.BasePickerView
import com.bralevex.library.DatePickerBuilder
import com.bralevex.library.ViewGroupUtils
import com.bralevex.library.util.base.TimeUtils
import kotlinx.android.synthetic.main.layout_time_pick_monthly.*
import java.util.Calendar
import java.util.Date

/**
 * A selectedDate passed to the constructor is replaced during init, because setDefaultDates
 * assigns nowDate after constructor properties are set.
 */
class TimePickDailyLayout @JvmOverloads constructor(
    mContext: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    override var selectedDate: Date? = null,
) : FrameLayout(
    mContext, attrs, defStyleAttr
), DateSelector {

    /**
     * Kept as a field so the built picker is still reachable after initPicker returns.
     */
    private var picker: BasePickerView? = null

    init {
        // 获取布局文件
        LayoutInflater.from(context).inflate(R.layout.layout_time_pick_monthly, this)

        setDefaultDates()
    }


    /**
     * Opens the wheel at currentDate, bounds it to startDate and endDate, and places it in
     * view_root. setType enables only the year, month and day columns.
     */
    private fun initPicker(currentDate: Calendar, startDate: Calendar, endDate: Calendar) {
        picker = DatePickerBuilder(context, null)
            .setOnDateSelectListener(object : com.bralevex.library.OnDateSelectListener {
                override fun onDateSelected(date: Date?) {

                    // Stored unchanged, so a null from the library clears selectedDate.
                    selectedDate = date
                }
            })
            .setDate(currentDate)
            .setRangeDate(startDate, endDate)
            .setDecorView(view_root) //setDecorView可指定显示在某个区域
            .setTextSize(22)
            .setSubCalSize(15)
            .setTitleColor(
                ContextCompat.getColor(
                    context,
                    R.color.text_dark
                )
            )  // 取消  确定   文字颜色
            .setCancelColor(
                ContextCompat.getColor(
                    context,
                    R.color.gray5
                )
            )  // 取消 文字颜色
            .setBgColor(ContextCompat.getColor(context, R.color.white))  //时间滚动的背景颜色
            .setTitleBgColor(ContextCompat.getColor(context, R.color.white))
            .setDisableColor(ContextCompat.getColor(context, R.color.color_disable))
            .setSubmitColor(ContextCompat.getColor(context, R.color.white))
            .setTitleVisible(false)//是否显示上方工具条
            .setLabels("年", "月", "日", "时", "分", "秒")
            .setCyclic(false)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelable(false)
            .setDialogMode(true)  //false可到底部显示
            .setItemVisibleCount(7)
            .setShowLabel(false)  //是否显示label
            .build()

        val view = picker?.dialogView as FrameLayout

        // The unqualified LayoutParams resolves to FrameLayout.LayoutParams because this class
        // extends FrameLayout; the cast requires the dialog view's parent params to be of that
        // type.
        val params = view.layoutParams as LayoutParams
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        view.layoutParams = params
        view.background =
            ColorDrawable(ContextCompat.getColor(context, R.color.white))  //修改日期弹出框背景

        // 日期一般设置占满宽度
        val llChildren: List<View?> = ViewGroupUtils.getAllChildren(view)
        // Only LinearLayout children are stretched, and their LayoutParams are changed in place.
        for (item in llChildren) {
            if (item is LinearLayout) {
                val paramsLl: ViewGroup.LayoutParams = item.getLayoutParams()
                paramsLl.width = ViewGroup.LayoutParams.MATCH_PARENT
                paramsLl.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }

        //默认隐藏日期选择器上的清除和确认
        val rv_topbar = view.findViewById<RelativeLayout>(R.id.rv_topbar)
        rv_topbar.visibility = View.GONE

        picker?.dialogVisible = false
    }


    /**
     * A local Calendar named selectedDate shadows the property here. The local only sets where the
     * wheel opens, and the property is set through this.selectedDate.
     */
    private fun setDefaultDates() {
        // 获取当前日期
        val nowDate = Date()
        // 日期范围 3月前--今
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        val selectedDate = Calendar.getInstance()
        selectedDate.set(
            TimeUtils.getValueByCalendarField(nowDate, Calendar.YEAR),
            TimeUtils.getValueByCalendarField(nowDate, Calendar.MONTH),
            TimeUtils.getValueByCalendarField(nowDate, Calendar.DAY_OF_MONTH)
        )
        // Lenient Calendar rolls a negative month into the previous year, so MONTH 1 minus 3 gives
        // -2, which becomes month 10 of the prior year.
        startDate.set(
            TimeUtils.getValueByCalendarField(nowDate, Calendar.YEAR),
            TimeUtils.getValueByCalendarField(nowDate, Calendar.MONTH)-3,
            TimeUtils.getValueByCalendarField(nowDate, Calendar.DAY_OF_MONTH)
        )

        // nowDate keeps the current time of day, so the initial selectedDate is the exact moment
        // of construction, not midnight.
        this.selectedDate = nowDate

        // 初始化日期选择器
        initPicker(selectedDate, startDate, endDate)
    }

}
