/*
 * Shows activity item beans as list rows built in code as ActivityItemView instances, with no
 * layout resource. Each bind writes the adapter's card flag onto the bean before the view reads
 * it.
 */
package com.bralevex.library.activity.ui.list.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralevex.library.LoadMoreModuleProvider
import com.bralevex.library.activity.view.item.ActivityItemView
import com.bralevex.library.activity.view.item.bean.ActivityItemBean

internal class ActivityListAdapter(private val inCard: Boolean ,data :MutableList<ActivityItemBean>? = null):
    BaseQuickAdapter<ActivityItemBean,BaseViewHolder>(layoutResId = 0, data = data), LoadMoreModuleProvider {
    /**
     * The adapter is built with layoutResId 0, so rows are created here in code rather than
     * inflated.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return createBaseViewHolder(ActivityItemView(parent.context))
    }

    override fun convert(helper: BaseViewHolder, item: ActivityItemBean) {
        val view = helper.itemView as ActivityItemView
        // This changes the shared bean itself, so a bean bound by two adapters keeps the flag of
        // whichever bound it last.
        item.inCard = inCard
        view.initData(item)
    }
}
