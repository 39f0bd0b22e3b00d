package com.dorrenor.ordermodule.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.dorrenor.ordermodule.R

/**
 * Asks the driver to agree to mixed scheduling (orders from several dispatch sources) before
 * going online; the listener gets the answer.
 */
class MixedScheduleTipsDialog(activity: Activity, private val mListener: ((Boolean) -> Unit)?) : Dialog(activity) {

    init {
        ownerActivity = activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_dialog_prompt)
        setCancelable(false)
        findViewById<TextView>(R.id.tv_prompt_title).text = "混合调度提示"
        findViewById<TextView>(R.id.tv_prompt_content).text = "开启混合调度后，您将同时接收平台及合作方派发的订单，是否同意？"
        findViewById<Button>(R.id.btn_prompt_negative).apply {
            text = "不同意"
            setOnClickListener {
                mListener?.invoke(false)
                dismiss()
            }
        }
        findViewById<Button>(R.id.btn_prompt_positive).apply {
            text = "同意"
            setOnClickListener {
                mListener?.invoke(true)
                dismiss()
            }
        }
    }
}
