/*
 * Shows OrderItemBean rows in a paged list whose row views are built in code, not inflated.
 */
package com.bralevex.library

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorrenor.ordermodule.view.OrderItemView
import com.torsavio.module.basecommon.response.order.list.OrderItemBean

/**
 * The order list: one OrderItemView per order, paged with load-more.
 */
class QuickAdapter(data: MutableList<OrderItemBean>?) :
    BaseQuickAdapter<OrderItemBean, BaseViewHolder>(0, data), LoadMoreModule {

    /**
     * Layout id 0 is never inflated, because every holder wraps a new OrderItemView created here.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        createBaseViewHolder(OrderItemView(parent.context))

    /**
     * The cast holds because onCreateDefViewHolder is the only place holders are made.
     */
    override fun convert(holder: BaseViewHolder, item: OrderItemBean) {
        (holder.itemView as OrderItemView).bindData(item)
    }
}
