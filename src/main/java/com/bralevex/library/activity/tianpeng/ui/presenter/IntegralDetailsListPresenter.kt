/*
 * Requests one page of points history and reports it to the view as a refresh, load-more, empty or
 * error result. It remembers the last page that returned rows.
 */
package com.bralevex.library.activity.tianpeng.ui.presenter

import androidx.lifecycle.LifecycleOwner
import com.bralevex.library.activity.tianpeng.ui.http.IntegralApiManager
import com.bralevex.library.baselibrary.http.exec

/**
 * Pages through the points history; a refresh starts again at page 1.
 */
class IntegralDetailsListPresenter(private val view: IntegralDetailsListContract.View) {

    val pageSize = 20
    private var pageNum = 1

    fun startRequest(refresh: Boolean) {
        // A load-more asks for the page after the last non-empty one, so with pageNum 3 it
        // requests page 4.
        val page = if (refresh) 1 else pageNum + 1
        IntegralApiManager.getInstance().integralApi.queryIntegralDetails(page, pageSize).exec(
            view as? LifecycleOwner,
            onSuccess = { data ->
                val list = data?.list?.toMutableList()
                if (list.isNullOrEmpty()) {
                    view.queryIntegralDetailsEmpty(refresh)
                } else {
                    // pageNum moves only on a non-empty page, so an empty or failed load-more asks
                    // for the same page again next time.
                    pageNum = page
                    if (refresh) view.queryIntegralDetailsRefreshSuccess(list) else view.queryIntegralDetailsLoadSuccess(list)
                }
            },
            onError = { view.queryIntegralDetailsError(it.msg, refresh) },
            onApiException = { view.queryIntegralDetailsError(it.msg, refresh) }
        )
    }
}
