/*
 * Adds a fifteen-second countdown to the shared prompt. The positive button shows the seconds
 * left, and the dialog closes itself when time runs out. Only a positive answer reaches the
 * listener.
 */
package com.dorrenor.ordermodule.dialog

import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.Button
import com.dorrenor.ordermodule.R

/**
 * A dispatch offer: the driver grabs it (the listener runs) before the countdown ends, or lets it
 * go.
 */
class GrabOrderDialog(activity: Activity, mListener: (() -> Unit)?) : OrderPromptDialog(
        activity, "新的派单", "附近有乘客发起行程，是否抢单？", "放弃", "抢单", { grabbed -> if (grabbed) mListener?.invoke() }) {

    private val countdownSeconds = 15
    private var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val grab = findViewById<Button>(R.id.btn_prompt_positive)
        // Started after super.onCreate has set the layout, because the button must exist first.
        countDownTimer = object : CountDownTimer(countdownSeconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up, so 14001 ms left shows 15s rather than 14s.
                grab.text = "抢单(${(millisUntilFinished + 999) / 1000}s)"
            }

            override fun onFinish() {
                // A timeout closes the dialog without calling the listener, which for the caller
                // is the same as not grabbing.
                dismiss()
            }
        }.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling on detach stops the ticks from updating a dialog that has left the window.
        countDownTimer?.cancel()
    }
}
