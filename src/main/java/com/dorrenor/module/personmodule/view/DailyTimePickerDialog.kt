/*
 * Full-width, bottom-anchored dialog for picking a single day from a TimePickDailyLayout. onCreate
 * inflates and sizes the view, then bindButtons wires confirm and cancel. Confirm passes the
 * layout's selected date, which may be null, to dateCallback and closes the dialog; cancel only
 * closes it.
 */
package com.dorrenor.module.personmodule.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.dorrenor.module.personmodule.R
import com.dorrenor.module.personmodule.view.layout.DateSelector
import com.dorrenor.module.personmodule.view.layout.TimePickDailyLayout
import com.bralevex.library.ViewClickHelper
import java.util.Date

class DailyTimePickerDialog(context: Context) : Dialog(context, R.style.common_dialog) {
    /**
     * Receives the picked date; when nothing is selected, null is passed through unchecked.
     */
    var dateCallback : ((Date?)->Unit)? = null
    init {
        when (context) {
            is Activity -> setOwnerActivity(context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_time_picker_daily, null)
        setContentView(view)
        // The cast relies on setContentView having placed the view in the window's FrameLayout
        // content area; the width is then forced to the full display width in pixels.
        val params = view.layoutParams as FrameLayout.LayoutParams
        //设置宽度
        params.width = context.resources.displayMetrics.widthPixels

        view.layoutParams = params

        window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(R.style.BottomDialog_Animation)
        }

        bindButtons()
    }

    /**
     * Must run after setContentView, because both buttons are looked up in the inflated layout; a
     * missing id skips that button.
     */
    fun bindButtons(){
        findViewById<TextView>(R.id.tv_confirm)?.let {
            ViewClickHelper.click(it){
                var selector : DateSelector? = null
                // If the layout is absent or is not a DateSelector, selector stays null and
                // confirm just closes without calling dateCallback.
                val dailyLayout = findViewById<TimePickDailyLayout>(R.id.daily_picker_layout)
                if(dailyLayout is DateSelector){
                    selector = dailyLayout
                }
                selector?.let {
                    val callback = dateCallback
                    callback?.invoke(it.selectedDate)

                    dismiss()
                }
                if(null==selector) {
                    dismiss()
                }
            }
        }
        findViewById<TextView>(R.id.tv_cancel)?.let {
            ViewClickHelper.click(it){
                dismiss()
            }
        }
    }
}
