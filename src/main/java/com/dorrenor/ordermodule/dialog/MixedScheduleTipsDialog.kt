package com.dorrenor.ordermodule.dialog

import android.app.Activity

/**
 * Asks the driver to agree to mixed scheduling (orders from several dispatch sources) before
 * going online; the listener gets the answer.
 */
class MixedScheduleTipsDialog(activity: Activity, mListener: ((Boolean) -> Unit)?) : OrderPromptDialog(
        activity, "混合调度提示", "开启混合调度后，您将同时接收平台及合作方派发的订单，是否同意？", "不同意", "同意", mListener)
