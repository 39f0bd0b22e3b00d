/*
 * Bottom-bar operate for the arrive-at-destination step; its operate call always succeeds and
 * hands the order back unchanged, tagged OrderMapFragment.
 */
package com.dorrenor.ordermodule.presenter.operate

import android.content.Context
import com.torsavio.module.basecommon.response.order.OrderDetail
import com.dorrenor.ordermodule.R

class ArriveDestinationOperate(
        ctx: Context
) : BaseOperate(ctx) {

    override fun operate(orderDetail: OrderDetail): OperateResult {
        return OperateResult(SuccessResult("OrderMapFragment", orderDetail))
    }

    override fun getOperateItem(): BottomBarInfo {
        // The label comes from the context held by BaseOperate; StartPointOperate passes false as
        // this flag instead of true.
        return BottomBarInfo(mCtx.getString(R.string.str_arrive_destination), true)
    }
}
