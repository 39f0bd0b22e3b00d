package com.bralevex.library

/**
 * The load-more module of BRVAH adapters.
 */
typealias LoadMoreModule = com.chad.library.adapter.base.module.BaseLoadMoreModule
