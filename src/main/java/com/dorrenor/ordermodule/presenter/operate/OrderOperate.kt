/*
 * Each order status has an implementation that turns the detail into an OperateResult, which the
 * presenter shows as a page or as an error.
 */
package com.dorrenor.ordermodule.presenter.operate

import com.torsavio.module.basecommon.response.order.OrderDetail

/**
 * What the order operation screen does for one order status: the page to show, or an error.
 */
interface OrderOperate {
    fun operate(orderDetail: OrderDetail): OperateResult
}
