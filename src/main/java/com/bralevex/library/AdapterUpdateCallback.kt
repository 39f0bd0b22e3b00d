/*
 * Translates positions from a diff of the data list into adapter positions by adding the header
 * count, so header rows are never targeted. Removal also accounts for the load-more row when the
 * adapter has emptied.
 */
package com.bralevex.library

import androidx.recyclerview.widget.ListUpdateCallback
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * An implementation of ListUpdateCallback that offsets positions by the adapter's header layout count
 * and takes the load more view into account.
 */
internal class AdapterUpdateCallback(private val adapter: BaseQuickAdapter<*, *>) : ListUpdateCallback {

    override fun onChanged(position: Int, count: Int, payload: Any?) {
        adapter.notifyItemRangeChanged(position + adapter.headerLayoutCount, count, payload)
    }

    override fun onInserted(position: Int, count: Int) {
        adapter.notifyItemRangeInserted(position + adapter.headerLayoutCount, count)
    }

    /**
     * For example, with one header, removing 3 items at position 0 notifies (1, 3). If the adapter
     * has a load-more view and reports zero items, it notifies (1, 4) so the load-more row goes
     * too.
     */
    override fun onRemoved(position: Int, count: Int) {
        val loadMoreModule = if (adapter is com.chad.library.adapter.base.module.LoadMoreModule) adapter.loadMoreModule else null
        if (loadMoreModule != null && loadMoreModule.hasLoadMoreView() && adapter.itemCount == 0) {
            // 存在加载更多视图且列表已空时，移除数量需加一
            adapter.notifyItemRangeRemoved(position + adapter.headerLayoutCount, count + 1)
        } else {
            adapter.notifyItemRangeRemoved(position + adapter.headerLayoutCount, count)
        }
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        adapter.notifyItemMoved(fromPosition + adapter.headerLayoutCount, toPosition + adapter.headerLayoutCount)
    }

}
