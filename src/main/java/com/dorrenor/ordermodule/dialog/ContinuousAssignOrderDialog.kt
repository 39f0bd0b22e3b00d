package com.dorrenor.ordermodule.dialog

import android.app.Activity
import com.torsavio.module.basecommon.response.order.OrderEntity

/**
 * A continuously assigned (relay) order taken while another is in service: the driver keeps it
 * (true) or cancels it (false).
 */
class ContinuousAssignOrderDialog(
        activity: Activity,
        orderEntity: OrderEntity?,
        mListener: ((Boolean) -> Unit)?
) : OrderPromptDialog(activity, "连环派订单",
        "起点：${orderEntity?.startAddr.orEmpty()}\n终点：${orderEntity?.endAddr.orEmpty()}", "取消订单", "知道了", mListener)
