/*
 * Multi-item-type adapter base with the same load-more wiring as the single-type adapter. It
 * differs in how it decides the list fills the screen, and in what the end view does when it does
 * not.
 */
package com.bralevex.library.baselibrary.base.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralevex.library.LoadMoreModule
import com.bralevex.library.LoadMoreModuleProvider

abstract class BaseMultiItemAdapter<T : MultiItemEntity, VH : BaseViewHolder>(data: MutableList<T>?): BaseMultiItemQuickAdapter<T, VH>(data), LoadMoreModuleProvider {

    /**
     * Starts with no data list.
     */
    constructor() : this(null)

    override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): LoadMoreModule {
        return super.addLoadMoreModule(baseQuickAdapter)
    }

    /**
     * When the list fills the screen, `hideEndView` is used as given. Otherwise it is inverted, so
     * the default false hides the end view on a short list.
     */
    fun finishLoadMore(hideEndView: Boolean = false) {
        recyclerView.post {
            if (isRvFullScreen(recyclerView, itemCount)) {
                loadMoreModule.loadMoreEnd(hideEndView)
            } else {
                loadMoreModule.loadMoreEnd(!hideEndView)
            }
        }
    }

    fun isRvFullScreen(rv: RecyclerView?, itemCount: Int): Boolean {
        return if (rv?.layoutManager is LinearLayoutManager) {
            // The margin is two items: with 10 items and position 8 fully visible, 8 > 8 is false,
            // so the list is not full.
            itemCount - 2 > (rv.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
        } else true
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Load-more is switched on at attach time, not at construction.
        loadMoreModule.isEnableLoadMore = true
    }

}
