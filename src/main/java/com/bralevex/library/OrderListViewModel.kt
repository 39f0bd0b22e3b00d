/*
 * Loads the order list ten items at a time. It tracks the next page to request and hands each
 * non-null page to the caller.
 */
package com.bralevex.library

import androidx.lifecycle.ViewModel
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.response.order.list.OrderItemBean
import com.bralevex.library.baselibrary.http.Api
import com.bralevex.library.baselibrary.http.PageData

class OrderListViewModel : ViewModel() {
    private val api = ApiManager2.createService(LxApi::class.java)
    /**
     * This is the next page to request. A full page of 10 moves it from 1 to 2, but 7 items leave
     * it at 1, so the next call without refresh asks for page 1 again.
     */
    private var page = 1
    fun fetchOrderList(refresh: Boolean, call: ((PageData<OrderItemBean>) -> Unit)) {
        if (refresh) page = 1
        Api(this) {
            method = api.getOrderList(page, 10)
            onSuccess {
                if (it != null) {
                    call.invoke(it)
                    // only advance to the next page when the current one came back full
                    if (!it.list.isNullOrEmpty() && (it.list?.size ?: 0) >= 10) {
                        ++page
                    }
                }
            }
        }
    }
}
