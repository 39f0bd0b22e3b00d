/*
 * Shows ReportReasonItemBean entries as rows. Each row is a ReportReasonItemView created in code
 * and populated by its initData, and load-more support comes from the LoadMoreModuleProvider
 * default.
 */
package com.bralevex.library.order.report.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralevex.library.LoadMoreModule
import com.bralevex.library.LoadMoreModuleProvider
import com.bralevex.library.order.report.entity.ReportReasonItemBean
import com.bralevex.library.order.report.view.ReportReasonItemView

class ReportReasonAdapter : BaseQuickAdapter<ReportReasonItemBean,BaseViewHolder>(0), LoadMoreModuleProvider{
    override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): LoadMoreModule =
            super.addLoadMoreModule(baseQuickAdapter)

    /**
     * The base class gets layout id 0 since no layout is inflated; each default holder wraps a
     * freshly constructed ReportReasonItemView.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return createBaseViewHolder(ReportReasonItemView(context))
    }

    /**
     * The cast is valid only while onCreateDefViewHolder above supplies ReportReasonItemView item
     * views.
     */
    override fun convert(helper: BaseViewHolder, item: ReportReasonItemBean) {
        (helper.itemView as ReportReasonItemView).initData(item)
    }
}
