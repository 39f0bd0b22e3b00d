/*
 * Shows a withdrawal error message whose text comes from setMessage(); its single positive button
 * only dismisses it. initView copies the message into tv_withdraw_warning, so setMessage() has to
 * be called before that runs. Later calls leave the shown text unchanged.
 */
package com.dorrenor.module.personmodule.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Display
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.dorrenor.module.personmodule.R
import com.dorrenor.widget.dialog.base.BaseDialog
import com.bralevex.library.util.base.OnSingleClickListener

class WithdrawErrorDialog(context: Context) : BaseDialog(context) {

    init {
        if (context is Activity) {
            setOwnerActivity(context)
        }
    }

    /**
     * Null leaves the TextView empty.
     */
    private var message: String? = null

    fun setMessage(message: String?) {
        this.message = message
    }

    override fun getContentViewResId(): Int {
        return R.layout.dialog_withdraw_error
    }

    override fun initView() {
        findViewById<LinearLayout>(R.id.ll_positive).setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                dismiss()
            }
        })
        findViewById<TextView>(R.id.tv_withdraw_warning).text = message
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window: Window = window!!
        val windowManager: WindowManager = window.windowManager
        val defaultDisplay: Display = windowManager.defaultDisplay
        val params = window.attributes
        // 弹窗宽度为屏幕宽度的 72%
        params.width = (defaultDisplay.width * 0.72).toInt()
        // Same sizing as the withdraw dialog: 72% of the display width, truncated. Because
        // cancelling is off, back and outside taps do not close it.
        window.attributes = params
        setCancelable(false)
    }
}
