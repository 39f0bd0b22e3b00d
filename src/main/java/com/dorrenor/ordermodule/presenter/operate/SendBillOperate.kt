/*
 * Send-bill action: its bottom-bar item uses str_send_bill with false, and operate returns success
 * naming OrderSendBillFragment with the order.
 */
package com.dorrenor.ordermodule.presenter.operate

import android.content.Context
import com.torsavio.module.basecommon.response.order.OrderDetail
import com.dorrenor.ordermodule.R

class SendBillOperate(ctx: Context) : BaseOperate(ctx) {
    override fun getOperateItem(): BottomBarInfo = BottomBarInfo(mCtx.getString(R.string.str_send_bill), false)
    override fun operate(orderDetail: OrderDetail): OperateResult = OperateResult(SuccessResult("OrderSendBillFragment", orderDetail))
}
