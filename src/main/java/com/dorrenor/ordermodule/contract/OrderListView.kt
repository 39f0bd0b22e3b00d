/*
 * Callbacks of the paged order list. The first page and later pages arrive separately, each with a
 * flag that no more pages remain. The refresh flag tells an empty or failed refresh apart from a
 * failed later page.
 */
package com.dorrenor.ordermodule.contract

import com.torsavio.module.basecommon.response.order.list.OrderItemBean

/**
 * The order list screen as seen by OrderListPresenter.
 */
interface OrderListView {

    fun onDataLoaded(data: MutableList<OrderItemBean>, loadMoreEnd: Boolean)

    fun onMoreDataLoaded(data: MutableList<OrderItemBean>, loadMoreEnd: Boolean)

    fun onEmptyResult(refresh: Boolean)

    fun onLoadFailed(msg: String?, refresh: Boolean)
}
