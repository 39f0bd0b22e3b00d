/*
 * The presenter calls showFareDetail with the loaded fare, its type and a relay order id that may
 * be null, or calls onFareDetailError when loading fails.
 */
package com.dorrenor.ordermodule.contract

import com.torsavio.module.basecommon.response.order.FareDetail

/**
 * The trip complete screen as seen by FareDetailPresenter.
 */
interface FareDetailView {

    fun showFareDetail(fareDetail: FareDetail, type: Int, relayOrderId: String?)

    fun onFareDetailError()
}
