// Stand-in for the Android-PickerView picker view, which is not served: wheels (NumberPicker) for
// year, month, day, hour, minute and second as the builder's type asks, inside dialogView.
package com.bralevex.library

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.RelativeLayout
import android.widget.TextView
import com.dorrenor.module.personmodule.R
import java.util.Calendar
import java.util.Date

class BasePickerView internal constructor(
    private val context: Context,
    private val builder: DatePickerBuilder,
    private val listener: ((Date?, View?) -> Unit)?
) {
    private val fields = intArrayOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
        Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND)
    private val wheels = arrayOfNulls<NumberPicker>(6)
    private val current: Calendar = (builder.date.clone() as Calendar)
    private var dialog: Dialog? = null

    /** The picker's root; embedded in the decor view when one was given. */
    val dialogView: FrameLayout = FrameLayout(context)

    /** Whether the picker shows in a dialog of its own (true) or stays inside its decor view. */
    var dialogVisible: Boolean = builder.decorView == null

    init {
        builder.bgColor?.let { dialogView.setBackgroundColor(it) }
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val topBar = RelativeLayout(context).apply {
            id = R.id.rv_topbar
            visibility = if (builder.titleVisible) View.VISIBLE else View.GONE
        }
        val cancel = TextView(context).apply {
            text = builder.cancelText
            setTextColor(Color.DKGRAY)
            setPadding(32, 24, 32, 24)
            setOnClickListener { dismiss() }
        }
        val submit = TextView(context).apply {
            text = builder.submitText
            setTextColor(Color.DKGRAY)
            setPadding(32, 24, 32, 24)
            setOnClickListener {
                listener?.invoke(current.time, it)
                dismiss()
            }
        }
        topBar.addView(cancel, RelativeLayout.LayoutParams(-2, -2).apply { addRule(RelativeLayout.ALIGN_PARENT_START) })
        topBar.addView(submit, RelativeLayout.LayoutParams(-2, -2).apply { addRule(RelativeLayout.ALIGN_PARENT_END) })
        column.addView(topBar, LinearLayout.LayoutParams(-1, -2))
        val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER }
        clampToRange()
        for (i in 0 until 6) {
            if (!builder.type.getOrElse(i) { false }) continue
            val wheel = NumberPicker(context)
            wheel.wrapSelectorWheel = false
            wheel.setOnValueChangedListener { _, _, value -> onWheel(i, value) }
            wheels[i] = wheel
            row.addView(wheel, LinearLayout.LayoutParams(0, -2, 1f))
            if (builder.showLabel && builder.labels[i].isNotEmpty()) {
                row.addView(TextView(context).apply { text = builder.labels[i] })
            }
        }
        column.addView(row, LinearLayout.LayoutParams(-1, -2))
        dialogView.addView(column, FrameLayout.LayoutParams(-1, -2))
        refreshWheels()
        // The picker joins the decor view as soon as it is built and is visible at once, whereas
        // the library attaches it only when show() is called.
        builder.decorView?.addView(dialogView, FrameLayout.LayoutParams(-1, -2))
    }

    /** The range limits the date (year, month, day) only; the time of day stays as picked, as in the library. */
    private fun clampToRange() {
        builder.start?.let { if (dayOf(current) < dayOf(it)) setDay(it) }
        builder.end?.let { if (dayOf(current) > dayOf(it)) setDay(it) }
    }

    private fun dayOf(c: Calendar): Int =
        c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DAY_OF_MONTH)

    private fun setDay(c: Calendar) {
        current.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
    }

    private fun bound(field: Int, lower: Boolean): Int {
        val limit = if (lower) builder.start else builder.end
        val fallback = if (lower) current.getActualMinimum(field) else current.getActualMaximum(field)
        // hour, minute and second wheels always offer the whole range
        if (field == Calendar.HOUR_OF_DAY || field == Calendar.MINUTE || field == Calendar.SECOND) return fallback
        if (field == Calendar.YEAR) {
            // With no range, the year wheel spans 50 years either side of the preset year, not the
            // library's default of 1900 to 2100.
            return limit?.get(Calendar.YEAR) ?: (current.get(Calendar.YEAR) + if (lower) -50 else 50)
        }
        limit ?: return fallback
        // A bound applies only when every larger field equals the bound's.
        val idx = fields.indexOf(field)
        for (j in 0 until idx) if (current.get(fields[j]) != limit.get(fields[j])) return fallback
        return limit.get(field)
    }

    private fun refreshWheels() {
        for (i in 0 until 6) {
            val wheel = wheels[i] ?: continue
            val field = fields[i]
            val min = bound(field, true)
            val max = bound(field, false)
            val value = current.get(field).coerceIn(min, maxOf(min, max))
            if (value != current.get(field)) current.set(field, value)
            wheel.displayedValues = null
            wheel.minValue = min
            wheel.maxValue = maxOf(min, max)
            if (field == Calendar.MONTH) {
                wheel.displayedValues = (min..maxOf(min, max)).map { (it + 1).toString() }.toTypedArray()
            }
            wheel.value = value
        }
    }

    private fun onWheel(index: Int, value: Int) {
        val field = fields[index]
        if (field == Calendar.MONTH) {
            // keep the day inside the new month
            val day = current.get(Calendar.DAY_OF_MONTH)
            current.set(Calendar.DAY_OF_MONTH, 1)
            current.set(field, value)
            current.set(Calendar.DAY_OF_MONTH, minOf(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)))
        } else {
            current.set(field, value)
        }
        clampToRange()
        refreshWheels()
        builder.selectListener?.onDateSelected(current.time)
    }

    fun show() {
        if (!dialogVisible) {
            dialogView.visibility = View.VISIBLE
            return
        }
        (dialogView.parent as? ViewGroup)?.removeView(dialogView)
        dialog = Dialog(context).apply {
            setContentView(dialogView)
            setCancelable(builder.cancelable)
            show()
        }
    }

    /**
     * In decor mode there is no dialog, so this leaves the picker attached and visible, whereas
     * the library removes it from the decor view.
     */
    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }

    fun isShowing(): Boolean = dialog?.isShowing == true || (!dialogVisible && dialogView.parent != null)
}
