package com.dorrenor.ordermodule.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.dorrenor.ordermodule.R

/**
 * A dispatch offer: the driver grabs it (the listener runs) before the countdown ends, or lets it
 * go.
 */
class GrabOrderDialog(activity: Activity, private val mListener: (() -> Unit)?) : Dialog(activity) {

    private val countdownSeconds = 15
    private var countDownTimer: CountDownTimer? = null

    init {
        ownerActivity = activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_dialog_prompt)
        setCancelable(false)
        findViewById<TextView>(R.id.tv_prompt_title).text = "新的派单"
        findViewById<TextView>(R.id.tv_prompt_content).text = "附近有乘客发起行程，是否抢单？"
        findViewById<Button>(R.id.btn_prompt_negative).apply {
            text = "放弃"
            setOnClickListener { dismiss() }
        }
        val grab = findViewById<Button>(R.id.btn_prompt_positive)
        grab.text = "抢单"
        grab.setOnClickListener {
            mListener?.invoke()
            dismiss()
        }
        countDownTimer = object : CountDownTimer(countdownSeconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                grab.text = "抢单(${(millisUntilFinished + 999) / 1000}s)"
            }

            override fun onFinish() {
                dismiss()
            }
        }.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        countDownTimer?.cancel()
    }
}
