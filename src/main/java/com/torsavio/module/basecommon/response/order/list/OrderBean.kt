/*
 * Holds one page of order list results: paging counters plus that page's items.
 */
package com.torsavio.module.basecommon.response.order.list

data class OrderBean(
        var pageNum: Int?,
        var pageSize: Int?,
        var pages: Int?,
        var total: Int?,
        var list: List<OrderItemBean>?
)
