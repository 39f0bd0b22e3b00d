/*
 * Shows a bottom dialog with a date-and-time wheel and passes the chosen value back as a string
 * through callback. The companion's create packs the range options into the fragment arguments,
 * and the lazy properties read them back once the fragment is running. When the base class calls
 * initView, setupPicker turns those arguments into start, end and current values through
 * createPickerRange. The buttons, label colours and column widths are then set up. Confirm formats
 * the selected wheels and hands the text to callback before closing, so callback has to be
 * assigned on the instance that create returns.
 */
package com.dorrenor.ordermodule.dialog

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.github.gzuliyujiang.wheelpicker.entity.DatimeEntity
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity
import com.github.gzuliyujiang.wheelpicker.widget.DatimeWheelLayout
import com.torsavio.module.basecommon.base.BaseDialogFragment
import com.torsavio.module.basecommon.extens.getBooleanExtra
import com.torsavio.module.basecommon.extens.getIntExtra
import com.dorrenor.ordermodule.R
import com.bralevex.library.http.extens.getStringExtra
import com.bralevex.library.takephoto.camera.video.camera.util.ScreenUtils
import com.bralevex.library.WheelTimeFormatter
import com.bralevex.library.WheelDateFormatter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DateTimeSelectDialog : BaseDialogFragment() {

    companion object {
        /**
         * Without arguments the range runs from January 1 of last year to December 31 of next
         * year, both relative to the device clock at call time.
         */
        fun create(
            startDateTime: String? = null,
            minYear: Int = getPrevYear(),
            maxYear: Int = getNextYear(),
            toNowStart: Boolean = false,
            toNowEnd: Boolean = false
        ): DateTimeSelectDialog {
            return builder()
                .apply {
                    // The key is written only for a non-null value, so a missing key makes
                    // createPickerRange fall back to toNowStart or minYear.
                    startDateTime?.let {
                        putString("key_datetime_start", it)
                    }
                }
                .putInt("key_min_year", minYear)
                .putInt("key_max_year", maxYear)
                .putSerializable("key_to_now_start", toNowStart)
                .putSerializable("key_to_now_end", toNowEnd)
                .build(DateTimeSelectDialog::class.java)
        }

        /**
         * Adding one year to the current calendar and reading YEAR gives the current year plus
         * one; getPrevYear does the same with minus one.
         */
        private fun getNextYear(): Int {
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.YEAR, 1)
            return calendar.get(Calendar.YEAR)
        }

        private fun getPrevYear(): Int {
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.YEAR, -1)
            return calendar.get(Calendar.YEAR)
        }
    }

    // 从参数获取参数
    private val minYear: Int by lazy {
        // The fallback minYearOf gives the same value as getPrevYear, so it only matters when the
        // argument is missing.
        getIntExtra("key_min_year", minYearOf)
    }
    private val maxYear: Int by lazy {
        getIntExtra("key_max_year", maxYearOf)
    }
    private val toNowStart: Boolean by lazy {
        getBooleanExtra("key_to_now_start")
    }

    private val toNowEnd: Boolean by lazy {
        getBooleanExtra("key_to_now_end")
    }

    /**
     * When present, this text must match "yyyy-MM-dd HH:mm:ss", because createPickerRange parses
     * it with that pattern.
     */
    private val startDateTime: String? by lazy {
        getStringExtra("key_datetime_start")
    }


    private val layoutResId: Int = R.layout.dialog_select_date_time

    // 添加回调接口
    var callback: ((String) -> Unit)? = null

    /**
     * 创建日期选择器范围
     */
    private fun createPickerRange(): Triple<DatimeEntity, DatimeEntity, DatimeEntity> {
        // The start is chosen in this order: a non-empty startDateTime, then now if toNowStart is
        // set, then January 1 00:00:00 of minYear. The end is now if toNowEnd is set, otherwise
        // December 31 23:59:59 of maxYear. The third value is always now.
        val calendar = Calendar.getInstance()
        val nowDateTime = DatimeEntity.now()
        val start = if (!TextUtils.isEmpty(startDateTime)) {
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            // SimpleDateFormat.parse throws ParseException for text that does not fit the pattern.
            // The Date() fallback covers only a null value.
            val date: Date = startDateTime?.let { formatter.parse(it) } ?: Date()
            calendar.time = date
            toDatimeEntity(calendar)
        } else {
            if (toNowStart) {
                nowDateTime
            } else {
                DatimeEntity().apply {
                    setDate(DateEntity.target(minYear, 1, 1))
                    setTime(TimeEntity.target(0, 0, 0))
                }
            }
        }
        val end = if (toNowEnd) {
            nowDateTime
        } else {
            DatimeEntity().apply {
                setDate(DateEntity.target(maxYear, 12, 31))
                setTime(TimeEntity.target(23, 59, 59))
            }
        }

        return Triple(start, end, nowDateTime)
    }

    /**
     * Joins year-month-day and hour:minute as produced by the two formatters. Seconds are left
     * out, so the result does not follow the pattern that startDateTime is parsed with.
     */
    private fun DatimeWheelLayout.getSelectedDateTime(): String {
        val dateFormatter = WheelDateFormatter()
        val timerFormatter = WheelTimeFormatter(timeWheelLayout)
        return "${dateFormatter.formatYear(selectedYear)}-${
            dateFormatter.formatMonth(selectedMonth) 
        }-${
            dateFormatter.formatDay(selectedDay)
        } ${
            timerFormatter.formatHour(selectedHour) 
        }:${
            timerFormatter.formatMinute(selectedMinute)
        }"
    }

    private val minYearOf: Int
        get() {
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.YEAR, -1)
            return calendar.get(Calendar.YEAR)
        }

    private val maxYearOf: Int
        get() {
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.YEAR, 1)
            return calendar.get(Calendar.YEAR)
        }


    /**
     * 将日历时间转换为DatimeEntity
     */
    private fun toDatimeEntity(calendar: Calendar): DatimeEntity {
        // Calendar.MONTH counts from zero, so it gets +1: March comes back as 2 and is stored as
        // 3. HOUR_OF_DAY gives the 0–23 hour.
        val datimeEntity =  DatimeEntity()
        datimeEntity.setDate(DateEntity.target(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH)
        ))
        datimeEntity.setTime(TimeEntity.target(
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE),
            calendar.get(Calendar.SECOND)
        ))
        return datimeEntity
    }

    /**
     * 调整滚轴宽度比例（日期 1.7 : 时间 1）
     */
    private fun adjustWheelWeights() {
        // Nothing happens while the fragment has no view. The casts assume that both wheel layouts
        // sit in a LinearLayout. With weights 1 and 1.7, the date columns take 1.7 / 2.7, about
        // 63% of the width.
        view?.findViewById<DatimeWheelLayout>(R.id.picker_datetime_view)?.let { pickerView ->
            // 时间轴滚轴
            pickerView.timeWheelLayout?.let { timeLayout ->
                val timeParams = timeLayout.layoutParams as LinearLayout.LayoutParams
                timeParams.weight = 1f.toFloat()
                timeLayout.layoutParams = timeParams

                // 日期轴滚轴
                view?.findViewById<DatimeWheelLayout>(R.id.picker_datetime_view)?.let {
                    it.dateWheelLayout?.let { dateLayout ->
                        val dateParams = dateLayout.layoutParams as LinearLayout.LayoutParams
                        dateParams.weight = 1.7f
                        dateLayout.layoutParams = dateParams
                    }
                }
            }
        }
    }

    /**
     * 设置选择器配置
     */
    private fun setupPicker() {
        val picker = requireView().findViewById<DatimeWheelLayout>(R.id.picker_datetime_view)
        picker.setDateMode(0)
        picker.setTimeMode(0)
        // 设置选择器数据
        val (start, end, current) = createPickerRange()
        // The range must be set after the modes, because it fills the wheels that those modes
        // configure.
        picker.setRange(start, end, current)
    }

    override fun initView(view: View) {
        // 初始化选择器
        setupPicker()
        // 取消按钮逻辑
        requireView().findViewById<TextView>(R.id.cancel_tv).setOnClickListener {
            dismiss()
        }
        // 确认按钮逻辑
        requireView().findViewById<TextView>(R.id.confirm_tv).setOnClickListener {
            // The wheel is read at click time, so the string reflects the final scroll position.
            val selectedDateTime = requireView().findViewById<DatimeWheelLayout>(R.id.picker_datetime_view).getSelectedDateTime()
            callback?.invoke(selectedDateTime)
            // dismissAllowingStateLoss still closes the dialog if the click arrives after the
            // fragment state has been saved, where dismiss would throw.
            dismissAllowingStateLoss()
        }
        // The labels are recoloured only while the fragment is attached to a context.
        context?.let { 
            requireView().findViewById<DatimeWheelLayout>(R.id.picker_datetime_view)
                .run { 
                    yearLabelView.setTextColor(ContextCompat.getColor(it, R.color.colorPrimary) )
                    monthLabelView.setTextColor(ContextCompat.getColor(it, R.color.colorPrimary))
                    dayLabelView.setTextColor(ContextCompat.getColor(it, R.color.colorPrimary))
                    hourLabelView.setTextColor(ContextCompat.getColor(it, R.color.colorPrimary))
                    minuteLabelView.setTextColor(ContextCompat.getColor(it, R.color.colorPrimary))
                }
        }
        // 在初始化选择器后调用
        adjustWheelWeights()
    }


    override fun getLayoutId(): Int {
        return layoutResId
    }

    override fun getDialogWidth(): Int {
        // The dialog takes the full screen width.
        return ScreenUtils.getScreenWidth(requireContext())
    }

    override fun getDialogStyle(): String {
        return "STYLE_BOTTOM_GREY"
    }
}
