/*
 * Fetches one event message by its number and shows it in the web view fragment. exec gets the
 * fragment's activity and true, and a null result leaves the fragment untouched.
 */
package com.torsavio.module.business.presenters

import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.response.driver.EventMessage
import com.torsavio.module.business.webview.WebViewFragmentFactory
import com.bralevex.library.baselibrary.http.exec
import com.bralevex.library.http.entity.VenusApiException
import com.bralevex.library.http.entity.VenusHttpError

class EventMessageDetailPresenter(private val api: LxApi) {

    fun loadDetail(fragment: WebViewFragmentFactory, messageNo: String) {
        api.getEventMessageDetail(messageNo).exec(fragment.activity, true, { data: EventMessage? ->
            data?.let {
                fragment.showEventMessage(it)
            }
        }, { httpError: VenusHttpError ->

        },{apiError: VenusApiException ->

        })
    }
}
