/*
 * Shows full-screen centered text taken from the EXTRA_MESSAGE extra, or a fixed account-safety
 * warning when the extra is missing, and finishes on a tap on that text.
 */
package com.bralevex.library.safetyguard.ui

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

/**
 * Safety notice page of the guard; it is on the guard's avoid list, so showing it never raises the
 * background notice itself. A tap closes it.
 */
class SafetyActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val notice = TextView(this).apply {
            gravity = Gravity.CENTER
            text = intent.getStringExtra(EXTRA_MESSAGE) ?: "请注意账号安全，勿向他人透露验证码"
            setOnClickListener { finish() }
        }
        setContentView(notice)
    }

    companion object {
        /**
         * Key of the optional string extra holding the text to show.
         */
        const val EXTRA_MESSAGE = "message"
    }
}
