/*
 * Bottom-bar action for picking up a passenger: operate returns a success result naming
 * "OrderMapFragment" with the given order, and getOperateItem supplies the localized label.
 */
package com.dorrenor.ordermodule.presenter.operate

import android.content.Context
import com.torsavio.module.basecommon.response.order.OrderDetail
import com.dorrenor.ordermodule.R

class PickupPassengerOperate(ctx: Context) : BaseOperate(ctx) {

    override fun operate(orderDetail: OrderDetail): OperateResult {
        return OperateResult(SuccessResult("OrderMapFragment", orderDetail))
    }

    override fun getOperateItem(): BottomBarInfo {
        return BottomBarInfo(mCtx.getString(R.string.str_pick_up_passenger), false)
    }
}
