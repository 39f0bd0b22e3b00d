/*
 * Adapter base that attaches the load-more module and turns loading on once attached to a
 * RecyclerView. It also ends loading after the list's pending layout has run.
 */
package com.bralevex.library.baselibrary.base.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralevex.library.LoadMoreModule
import com.bralevex.library.LoadMoreModuleProvider

abstract class BaseAdapter<T, K : BaseViewHolder>(layoutResId: Int) : BaseQuickAdapter<T, K>(layoutResId), LoadMoreModuleProvider {

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Load-more is switched on at attach time, not at construction.
        loadMoreModule.isEnableLoadMore = true
    }

    override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): LoadMoreModule {
        return super.addLoadMoreModule(baseQuickAdapter)
    }

    fun finishLoadMore(hideEndView: Boolean = false) {
        // Posted so the check runs after the RecyclerView's pending layout.
        recyclerView.post {
            if (isRvFullScreen(recyclerView, itemCount)) {
                loadMoreModule.loadMoreEnd(hideEndView)
            } else {
                loadMoreModule.loadMoreEnd(hideEndView)
            }
        }
    }

    companion object {
        /**
         * With 10 items and position 7 as the last fully visible one, 9 > 7, so the list is full.
         * A null RecyclerView or a non-linear layout manager also counts as full.
         */
        fun isRvFullScreen(rv: RecyclerView?, itemCount: Int): Boolean {
            return if (rv?.layoutManager is LinearLayoutManager) {
                itemCount - 1 > (rv.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
            } else true
        }
    }

}
