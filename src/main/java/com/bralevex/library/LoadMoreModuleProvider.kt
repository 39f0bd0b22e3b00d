/*
 * Gives adapters a default load-more hook that wraps the adapter passed in with a new
 * LoadMoreModule.
 */
package com.bralevex.library

import com.chad.library.adapter.base.BaseQuickAdapter

interface LoadMoreModuleProvider : com.chad.library.adapter.base.module.LoadMoreModule {

    /**
     * Return the [LoadMoreModule].
     */
    override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): LoadMoreModule {
        return LoadMoreModule(baseQuickAdapter)
    }
}
