/*
 * Shows a full-width dialog pinned to the bottom of the screen with an hours-and-minutes picker,
 * and reports the chosen time through a callback. A caller sets onTimePicked, then calls showAt,
 * which records a position and a start flag before showing. onCreate inflates the layout and wires
 * the buttons. Confirm hands back the picker's date together with the two recorded values.
 */
package com.dorrenor.module.personmodule.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dorrenor.module.personmodule.R
import com.dorrenor.module.personmodule.view.layout.DateSelector
import com.dorrenor.module.personmodule.view.layout.TimePickHoursMinuteLayout
import com.bralevex.library.ViewClickHelper
import java.util.Date

class HoursMinuteTimePickerDialog(context: Context) : Dialog(context, R.style.common_dialog) {

    var position: Int = 0
        private set
    var isStart: Boolean = true
        private set

    var onTimePicked: ((Date?, Int, Boolean) -> Unit)? = null

    init {
        if (context is Activity) {
            ownerActivity = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.dialog_time_picker_hours_minute, null)
        setContentView(view)

        // The content view's parent is the window's FrameLayout content area, so its params are
        // FrameLayout params; setting their width to the screen width makes the sheet span edge to
        // edge.
        view.layoutParams = (view.layoutParams as FrameLayout.LayoutParams).apply {
            width = context.resources.displayMetrics.widthPixels
        }

        window?.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.BottomDialog_Animation)
        }

        setupButtons()
    }

    /**
     * Stores the context before showing, so confirm can report which item and which end the time
     * belongs to; for example, showAt(3, false) makes confirm call onTimePicked(date, 3, false).
     */
    fun showAt(position: Int, isStart: Boolean = true) {
        this.position = position
        this.isStart = isStart
        show()
    }

    /**
     * Must run after setContentView, because before that the lookups return null and the safe
     * calls skip the wiring.
     */
    fun setupButtons() {
        findViewById<TextView>(R.id.tv_confirm)?.let { view ->
            ViewClickHelper.setOnClickAction(view) {
                val datePicker = findViewById<TimePickHoursMinuteLayout>(R.id.daily_picker_layout)
                // selectedDate is forwarded only when the picker view is a DateSelector; otherwise
                // confirm closes the dialog without calling back.
                if (datePicker is DateSelector) {
                    onTimePicked?.invoke(datePicker.selectedDate, position, isStart)
                    dismiss()
                } else {
                    dismiss()
                }
            }
        }
        findViewById<TextView>(R.id.tv_cancel)?.let { view ->
            ViewClickHelper.setOnClickAction(view) {
                dismiss()
            }
        }
    }
}
