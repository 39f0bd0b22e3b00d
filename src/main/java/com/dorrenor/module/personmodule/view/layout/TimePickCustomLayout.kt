/*
 * A date-range chooser: two text tabs decide which end of the range the embedded wheel picker
 * writes to. Each wheel selection goes through updateSelectedTime into selectedStartDate or
 * selectedEndDate and the matching label. All setup runs during construction: init inflates the
 * layout, setupTabClicks wires the tabs and then calls setDefaultDates, which fills both ends and
 * finally builds the picker in view_root. The tabs' isSelected flags are the only routing state,
 * so a picked date is dropped when neither tab is selected.
 */
package com.dorrenor.module.personmodule.view.layout

import android.graphics.drawable.ColorDrawable
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.torsavio.module.basecommon.extens.getMaxTimeInDay
import com.torsavio.module.basecommon.extens.getMinDateMonth
import com.torsavio.module.basecommon.extens.getMinTimeInDay
import com.dorrenor.module.personmodule.R
import com.bralevex.library.DatePickerBuilder
import com.bralevex.library.ViewGroupUtils
import com.bralevex.library.setSafeClickListener
import com.bralevex.library.util.base.TimeUtils
import kotlinx.android.synthetic.main.layout_time_pick_custom.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Values passed for selectedStartDate and selectedEndDate do not survive construction, because
 * constructor properties are assigned before init runs setDefaultDates, which overwrites both.
 */
class TimePickCustomLayout @JvmOverloads constructor(
    mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    override var selectedStartDate: Date? = null,
    override var selectedEndDate: Date? = null
) : LinearLayout(mContext, attrs, defStyleAttr), DateRangeSelector {


    /**
     * Inflation has to come first, since setupTabClicks, updateSelectedTime and the synthetic
     * view_root in initPicker all look up the inflated children.
     */
    init {
        // 获取布局文件
        LayoutInflater.from(context).inflate(R.layout.layout_time_pick_custom, this)

        setupTabClicks()  // 添加点击监听逻辑
    }


    /**
     * Builds a wheel bounded by startDate and endDate, opened at currentDate and placed inside
     * view_root; each wheel selection is forwarded to updateSelectedTime.
     */
    private fun initPicker(currentDate: Calendar, startDate: Calendar, endDate: Calendar) {
        val picker = DatePickerBuilder(context, null)
            .setOnDateSelectListener(object : com.bralevex.library.OnDateSelectListener {
                override fun onDateSelected(date: Date?) {
                    // The date is asserted non-null, so a null from the library throws here
                    // instead of reaching updateSelectedTime.
                    updateSelectedTime(date!!)
                }
            })
            .setDate(currentDate)
            .setRangeDate(startDate, endDate)
            .setDecorView(view_root) //setDecorView可指定显示在某个区域
            .setType(booleanArrayOf(true, true, true, true, true, true))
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

        // The cast requires the library's dialog view to be a FrameLayout; it is then stretched to
        // MATCH_PARENT both ways and painted white.
        val view = picker?.dialogView as FrameLayout
        val params = view.layoutParams as FrameLayout.LayoutParams
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        view.layoutParams = params
        view.background =
            ColorDrawable(ContextCompat.getColor(context, R.color.white))  //修改日期弹出框背景

        // 日期一般设置占满宽度
        val llChildren: List<View?> = ViewGroupUtils.getAllChildren(view)
        // Only LinearLayout children are stretched, and their existing LayoutParams objects are
        // changed in place.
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

        picker.dialogVisible = false
    }


    /**
     * The start tab stores date.getMinTimeInDay() and the end tab stores date.getMaxTimeInDay(),
     * while the label shows the raw date formatted as yyyy年MM月dd日. If both tabs are selected,
     * start wins; if neither is, nothing changes.
     */
    private fun updateSelectedTime(date: Date) {
        if (findViewById<TextView>(R.id.tv_start_time).isSelected) {
            selectedStartDate = date.getMinTimeInDay()  // 在开始日期成为选中状态时更新 tv_start_time
            findViewById<TextView>(R.id.tv_start_time).text =
                TimeUtils.date2String(date, SimpleDateFormat("yyyy年MM月dd日"))
        } else if (findViewById<TextView>(R.id.tv_end_time).isSelected) {
            selectedEndDate = date.getMaxTimeInDay()  // 在结束日期成为选中状态时更新 tv_end_time
            findViewById<TextView>(R.id.tv_end_time).text =
                TimeUtils.date2String(date, SimpleDateFormat("yyyy年MM月dd日"))
        }
    }

    /**
     * The two listeners keep exactly one tab selected after a tap, so later wheel picks go to the
     * tapped end. setDefaultDates runs after the listeners exist.
     */
    private fun setupTabClicks() {
        // 设置点击监听器
        findViewById<TextView>(R.id.tv_start_time)?.setSafeClickListener {
            findViewById<TextView>(R.id.tv_start_time)?.isSelected = true
            findViewById<TextView>(R.id.tv_end_time)?.isSelected = false
        }

        findViewById<TextView>(R.id.tv_end_time)?.setSafeClickListener {
            findViewById<TextView>(R.id.tv_start_time)?.isSelected = false
            findViewById<TextView>(R.id.tv_end_time)?.isSelected = true
        }

        setDefaultDates()
    }

    /**
     * The end is filled first with today, then the start with nowDate.getMinDateMonth(). The flags
     * are toggled around each updateSelectedTime call because that method reads them to choose its
     * target, and the start tab stays selected afterwards.
     */
    private fun setDefaultDates() {
// 获取当前日期
        val nowDate = Date()
        // 日期范围 3月前--今
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        // set(year, month, day) changes only date fields, so these Calendars keep the current time
        // from getInstance; endDate stays at the current moment as the upper bound.
        val selectedDate = Calendar.getInstance()
        selectedDate.set(
            TimeUtils.getValueByCalendarField(nowDate, Calendar.YEAR),
            TimeUtils.getValueByCalendarField(nowDate, Calendar.MONTH),
            TimeUtils.getValueByCalendarField(nowDate, Calendar.DAY_OF_MONTH)
        )
        // Calendar is lenient by default, so MONTH 1 minus 3 gives -2, which normalizes to month
        // 10 of the previous year. A day missing in the target month overflows forward, so day 31
        // in a 30-day month becomes the 1st of the next.
        startDate.set(
            TimeUtils.getValueByCalendarField(nowDate, Calendar.YEAR),
            TimeUtils.getValueByCalendarField(nowDate, Calendar.MONTH)-3,
            TimeUtils.getValueByCalendarField(nowDate, Calendar.DAY_OF_MONTH)
        )
        //默认选中结束日期，自动匹配开始日期
        findViewById<TextView>(R.id.tv_end_time).isSelected = true
        updateSelectedTime(nowDate)
        findViewById<TextView>(R.id.tv_end_time).isSelected = false
        findViewById<TextView>(R.id.tv_start_time).isSelected = true

        updateSelectedTime(nowDate.getMinDateMonth())

        // 初始化日期选择器
        initPicker(selectedDate, startDate, endDate)
    }

}
