package com.bralevex.library

import com.torsavio.module.basecommon.response.order.DriverStatusResponse
import com.torsavio.module.basecommon.response.order.OrderEntity

/**
 * Order helpers for the home page.
 */
object OrderUtil {

    /**
     * The in-service order named by a driver status reply (status 2): driver, order number and
     * order status are carried over, the rest keeps OrderEntity's defaults.
     */
    @JvmStatic
    fun toOrderEntity(status: DriverStatusResponse): OrderEntity =
        OrderEntity(
            driverNo = status.driverNo,
            orderNo = status.orderNo,
            orderStatus = status.orderStatus
        )
}
