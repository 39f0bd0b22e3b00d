/*
 * Pages through event messages for a list fragment. The page counter persists between calls, and a
 * refresh resets it to 1. A refresh replaces the list, and a load-more appends to it. Several
 * independent checks may each call onNoMoreData, so one response can trigger it more than once.
 */
package com.torsavio.module.business.presenters

import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.response.driver.EventMessage
import com.torsavio.module.basecommon.response.driver.EventMessageResponse
import com.bralevex.library.MessageListFragment
import com.bralevex.library.RangeUtil
import com.bralevex.library.baselibrary.http.exec

class EventMessageListPresenter(private val api: LxApi) {
    
    /**
     * Holds the next page to request; refresh and load-more calls share it.
     */
    private var page = 1
    private var pageSize = 10
    
    fun loadMessages(fragment: MessageListFragment, isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        }

        api.getEventMessageList(page, pageSize).exec(fragment, {response: EventMessageResponse? ->
            if (response != null) {
                if (response.page?.list?.isNotEmpty() == true) {
                    // The counter moves on only after a non-empty page, so after an empty page the
                    // same page is requested again.
                    page++
                }
                
                if (isRefresh) {
                    val messages =  ArrayList<EventMessage>()
                    response.topping?.let { topping ->
                        topping.top = true
                        messages.add(topping)
                    }
                    response.page?.list?.let { messages.addAll(it) }
                    fragment.onDataLoaded(messages)
                } else {
                    response.page?.list?.let {
                       fragment.onMoreDataLoaded(it)
                    }
                }

                // A page smaller than the page size means there is nothing more to load
                if (response.page?.list.isNullOrEmpty()) {
                    fragment.onNoMoreData()
                } else {
                    val continuousRange = RangeUtil.until(0, pageSize)
                    if (response.page?.list?.size?.let { continuousRange.contains(it) } == true) {
                        fragment.onNoMoreData()
                    }
                }

                // Paging also stops when the current page equals the page count, e.g. pageNum 3 of
                // pages 3. If both are null they compare equal, so this fires too.
                if (response.page?.pageNum == response.page?.pages) {
                    fragment.onNoMoreData()
                }
            } else {
                // A null response is treated as the end of the data.
                fragment.onNoMoreData()
            }
        }, {
            // Either failure kind passes its message, or a fixed fallback text, along with
            // isRefresh.
            fragment.onLoadError(it.msg ?: "暂无数据", isRefresh)
        }, {
            fragment.onLoadError(it.msg ?: "暂无数据", isRefresh)
        })
    }
}
