/*
 * Shows the builder's date choice as a platform DatePickerDialog. It starts at the builder's date
 * or today, is limited to the builder's range, and uses the builder's button texts.
 */
package com.bralevex.library

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import java.util.Calendar

/**
 * The date picker built by DatePickerBuilder (after Android-PickerView's picker, which is not
 * served): shown as the platform date dialog limited to the builder's range.
 */
open class BasePickerView internal constructor(private val builder: DatePickerBuilder) {

    private var dialog: DatePickerDialog? = null

    open fun show() {
        val start = builder.date ?: Calendar.getInstance()
        val d = DatePickerDialog(builder.context, { _, year, month, day ->
            val picked = Calendar.getInstance().apply {
                // clear() zeroes the time fields, so the picked date reaches onTimeSelect as local
                // midnight of that day.
                clear()
                set(year, month, day)
            }
            builder.listener.onTimeSelect(picked.time, null)
        }, start[Calendar.YEAR], start[Calendar.MONTH], start[Calendar.DAY_OF_MONTH])
        builder.rangeStart?.let { d.datePicker.minDate = it.timeInMillis }
        builder.rangeEnd?.let { d.datePicker.maxDate = it.timeInMillis }
        // The dialog itself is passed as the listener, so the relabelled positive button still
        // reports the date the way the stock button does.
        builder.submitText?.let { d.setButton(DialogInterface.BUTTON_POSITIVE, it, d) }
        builder.cancelText?.let { d.setButton(DialogInterface.BUTTON_NEGATIVE, it, d) }
        // Each show builds a new dialog, and only the latest one is kept for dismiss and
        // isShowing.
        dialog = d
        d.show()
    }

    open fun dismiss() {
        dialog?.dismiss()
    }

    open fun isShowing(): Boolean = dialog?.isShowing == true
}
