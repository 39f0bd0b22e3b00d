/*
 * Collects date picker settings through chained setters that each return the builder; build() then
 * hands the builder itself to BasePickerView. Only the date, the range and the button texts are
 * readable properties. Colours go into a private map, and several setters store nothing.
 */
package com.bralevex.library

import android.content.Context
import android.view.View
import java.util.Calendar
import java.util.Date

/**
 * Builds a date picker (the calls of Android-PickerView's TimePickerBuilder). The selected date,
 * the range and the button texts are used; the look settings are kept for the same calls only.
 */
class DatePickerBuilder(val context: Context, val listener: OnTimeSelectListener) {

    /**
     * A fun interface, so callers can pass the listener as a lambda.
     */
    fun interface OnTimeSelectListener {
        fun onTimeSelect(date: Date?, v: View?)
    }

    var date: Calendar? = null
        private set
    /**
     * rangeStart and rangeEnd are set only together, by setRangeDate; either may be null.
     */
    var rangeStart: Calendar? = null
        private set
    var rangeEnd: Calendar? = null
        private set
    var cancelText: String? = null
        private set
    var submitText: String? = null
        private set
    private var type: BooleanArray? = null
    /**
     * Keyed by colour role; setting the same role again overwrites the earlier value.
     */
    private val colors = HashMap<String, Int>()

    fun setDate(date: Calendar?) = apply { this.date = date }
    fun setRangeDate(start: Calendar?, end: Calendar?) = apply { rangeStart = start; rangeEnd = end }
    fun setCancelText(text: String?) = apply { cancelText = text }
    fun setSubmitText(text: String?) = apply { submitText = text }
    fun setType(type: BooleanArray) = apply { this.type = type }
    /**
     * Takes the value and discards it, returning the builder so chained calls keep compiling.
     */
    fun setTextSize(size: Int) = apply { }
    fun setYearCount(count: Int) = apply { }
    fun setTitleColor(color: Int) = apply { colors["title"] = color }
    fun setCancelColor(color: Int) = apply { colors["cancel"] = color }
    fun setTextColorCenter(color: Int) = apply { colors["center"] = color }
    fun setTextColorOut(color: Int) = apply { colors["out"] = color }
    fun setBgColor(color: Int) = apply { colors["bg"] = color }
    fun setTitleBgColor(color: Int) = apply { colors["titleBg"] = color }
    fun setDividerColor(color: Int) = apply { colors["divider"] = color }
    fun setContentBgColor(color: Int) = apply { colors["content"] = color }
    fun setCyclic(cyclic: Boolean) = apply { }
    fun setLabels(year: String?, month: String?, day: String?, hours: String?, mins: String?, seconds: String?) = apply { }
    fun setCenterLabel(center: Boolean) = apply { }
    fun setLabelVisible(visible: Boolean) = apply { }
    fun setAlignCenter(center: Boolean) = apply { }
    fun setVisibleItemCount(count: Int) = apply { }
    fun setSeparatorVisible(visible: Boolean) = apply { }

    /**
     * Passes this builder rather than a copy of its values.
     */
    fun build(): BasePickerView = BasePickerView(this)
}
