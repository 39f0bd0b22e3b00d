/*
 * Bottom-bar operate for the arrive-at-start-point step; operate succeeds with the order
 * unchanged, tagged OrderMapFragment.
 */
package com.dorrenor.ordermodule.presenter.operate

import android.content.Context
import com.torsavio.module.basecommon.response.order.OrderDetail
import com.dorrenor.ordermodule.R

class StartPointOperate(
        ctx: Context
) : BaseOperate(ctx) {
    override fun operate(orderDetail: OrderDetail): OperateResult {
        return OperateResult(SuccessResult("OrderMapFragment", orderDetail))
    }

    override fun getOperateItem(): BottomBarInfo {
        // Same shape as ArriveDestinationOperate, but with false as the flag.
        return BottomBarInfo(mCtx.getString(R.string.str_arrive_start_point), false)
    }
}
