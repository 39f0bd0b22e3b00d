/*
 * Binds ReportListItemBean records to list rows and gets its load-more hook from the
 * LoadMoreModuleProvider default. Each row is a ReportListItemView built in code and filled
 * through its initData.
 */
package com.bralevex.library.order.report.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralevex.library.LoadMoreModule
import com.bralevex.library.LoadMoreModuleProvider
import com.bralevex.library.order.report.entity.ReportListItemBean
import com.bralevex.library.order.report.view.ReportListItemView

class ReportListAdapter : BaseQuickAdapter<ReportListItemBean,BaseViewHolder>(0), LoadMoreModuleProvider{
    override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): LoadMoreModule =
            super.addLoadMoreModule(baseQuickAdapter)

    /**
     * Layout id 0 goes to the base class because every default holder is built here around a new
     * ReportListItemView instead of an inflated layout.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return createBaseViewHolder(ReportListItemView(context))
    }

    /**
     * The cast depends on onCreateDefViewHolder creating the holder's item view as a
     * ReportListItemView.
     */
    override fun convert(helper: BaseViewHolder, item: ReportListItemBean) {
        (helper.itemView as ReportListItemView).initData(item)
    }
}
