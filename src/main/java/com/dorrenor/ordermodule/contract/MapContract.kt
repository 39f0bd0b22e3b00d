/*
 * Each page that implements it receives the same loaded OrderDetail through bindOrderDetail.
 */
package com.dorrenor.ordermodule.contract

import com.torsavio.module.basecommon.response.order.OrderDetail

/**
 * A page of the order operation screen (map or send bill) that shows the loaded order detail.
 */
interface MapContract {
    fun bindOrderDetail(orderDetail: OrderDetail)
}
