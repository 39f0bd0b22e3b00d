package com.dorrenor.ordermodule.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.dorrenor.ordermodule.R
import com.torsavio.module.basecommon.response.order.OrderEntity

/**
 * A continuously assigned (relay) order taken while another is in service: the driver keeps it
 * (true) or cancels it (false).
 */
class ContinuousAssignOrderDialog(
        activity: Activity,
        private val orderEntity: OrderEntity?,
        private val mListener: ((Boolean) -> Unit)?
) : Dialog(activity) {

    init {
        ownerActivity = activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_dialog_prompt)
        setCancelable(false)
        findViewById<TextView>(R.id.tv_prompt_title).text = "连环派订单"
        findViewById<TextView>(R.id.tv_prompt_content).text =
                "起点：${orderEntity?.startAddr.orEmpty()}\n终点：${orderEntity?.endAddr.orEmpty()}"
        findViewById<Button>(R.id.btn_prompt_negative).apply {
            text = "取消订单"
            setOnClickListener {
                mListener?.invoke(false)
                dismiss()
            }
        }
        findViewById<Button>(R.id.btn_prompt_positive).apply {
            text = "知道了"
            setOnClickListener {
                mListener?.invoke(true)
                dismiss()
            }
        }
    }
}
