/*
 * Fetches an order's fare detail through the API and forwards it to the view; the presenter keeps
 * no state between calls besides the API.
 */
package com.dorrenor.ordermodule.presenter

import com.torsavio.module.basecommon.LxApi
import com.dorrenor.ordermodule.contract.FareDetailView
import com.bralevex.library.baselibrary.base.BaseActivity
import com.bralevex.library.baselibrary.http.exec

class FareDetailPresenter(private val api: LxApi) {

    fun loadFareDetail(
        orderNo: String,
        activity: BaseActivity,
        view: FareDetailView,
        sendOrderType: Int,
        relayOrderNo: String? = null
    ) {
        exec(
            api.getFareDetail(orderNo),
            activity,
            true,
            { result ->
                result?.let {
                    // A null success result reaches neither callback here, so the view hears
                    // nothing.
                    view.showFareDetail(it, sendOrderType, relayOrderNo)
                }
            },
            { view.onFareDetailError() },
            { view.onFareDetailError() }
        )
    }
}
