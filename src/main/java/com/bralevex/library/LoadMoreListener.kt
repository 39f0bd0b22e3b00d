package com.bralevex.library

/**
 * BRVAH's load-more listener under the name the list screens use.
 */
typealias LoadMoreListener = com.chad.library.adapter.base.listener.OnLoadMoreListener
