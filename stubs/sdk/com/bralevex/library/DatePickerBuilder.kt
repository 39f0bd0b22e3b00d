// Stand-in for the Android-PickerView date picker (TimePickerBuilder / TimePickerView), which is not
// served: a small working picker of NumberPicker wheels with only the members the app calls.
package com.bralevex.library

import android.content.Context
import android.view.View
import android.view.ViewGroup
import java.util.Calendar
import java.util.Date

/** Called on every wheel change with the date now shown. */
interface OnDateSelectListener {
    fun onDateSelected(date: Date?)
}

class DatePickerBuilder(
    private val context: Context,
    private val listener: ((Date?, View?) -> Unit)?
) {
    internal var selectListener: OnDateSelectListener? = null
    internal var date: Calendar = Calendar.getInstance()
    internal var start: Calendar? = null
    internal var end: Calendar? = null
    internal var decorView: ViewGroup? = null
    internal var type = booleanArrayOf(true, true, true, false, false, false)
    internal var labels = arrayOf("", "", "", "", "", "")
    internal var showLabel = true
    internal var titleVisible = true
    internal var cancelable = true
    internal var cancelText = "取消"
    internal var submitText = "确定"
    internal var textSize = 18
    internal var bgColor: Int? = null

    fun setOnDateSelectListener(l: OnDateSelectListener) = apply { selectListener = l }
    fun setDate(c: Calendar) = apply { date = c }
    fun setRangeDate(startDate: Calendar?, endDate: Calendar?) = apply { start = startDate; end = endDate }
    fun setDecorView(v: ViewGroup?) = apply { decorView = v }
    fun setType(t: BooleanArray) = apply { type = t }
    fun setLabels(y: String, m: String, d: String, h: String, min: String, s: String) =
        apply { labels = arrayOf(y, m, d, h, min, s) }
    fun setShowLabel(show: Boolean) = apply { showLabel = show }
    fun setLabelVisible(show: Boolean) = apply { showLabel = show }
    fun setTitleVisible(visible: Boolean) = apply { titleVisible = visible }
    fun setCancelable(c: Boolean) = apply { cancelable = c }
    fun setCancelText(t: String) = apply { cancelText = t }
    fun setSubmitText(t: String) = apply { submitText = t }
    /**
     * BasePickerView never reads this size, so the wheel text keeps NumberPicker's own size,
     * unlike the library.
     */
    fun setTextSize(size: Int) = apply { textSize = size }
    fun setBgColor(color: Int) = apply { bgColor = color }
    // Looks of the vendor wheels that these NumberPickers don't copy.
    fun setSubCalSize(size: Int) = this
    fun setTitleColor(color: Int) = this
    fun setCancelColor(color: Int) = this
    fun setTitleBgColor(color: Int) = this
    fun setDisableColor(color: Int) = this
    fun setSubmitColor(color: Int) = this
    fun setTextColorCenter(color: Int) = this
    fun setTextColorOut(color: Int) = this
    fun setDividerColor(color: Int) = this
    fun setContentBgColor(color: Int) = this
    /**
     * Ignored: the wheels never wrap here, unlike the library's cyclic mode.
     */
    fun setCyclic(cyclic: Boolean) = this
    /**
     * Ignored: a dialog is used exactly when no decor view is set, unlike the library, where this
     * flag decides.
     */
    fun setDialogMode(dialog: Boolean) = this
    fun setItemVisibleCount(count: Int) = this
    fun setVisibleItemCount(count: Int) = this
    fun setYearCount(count: Int) = this
    fun setCenterLabel(center: Boolean) = this
    fun setAlignCenter(center: Boolean) = this
    fun setSeparatorVisible(visible: Boolean) = this

    fun build(): BasePickerView = BasePickerView(context, this, listener)
}
