/*
 * Operate that always fails: each operate call first clears the order in DriverStateCache, then
 * wraps the given message and flag in a failure result.
 */
package com.dorrenor.ordermodule.presenter.operate

import com.torsavio.module.basecommon.response.order.OrderDetail
import com.bralevex.library.DriverStateCache

class ErrorOrderOperate(
        private val msg: String,
        private val shouldFinish: Boolean
) : OrderOperate {
    override fun operate(orderDetail: OrderDetail): OperateResult {
        reportError()
        return OperateResult(Error(msg, shouldFinish))
    }

    private fun reportError() {
        DriverStateCache.instance.clearOrder()
    }
}
