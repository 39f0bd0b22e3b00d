/*
 * Lists what OrderDetailPresenter may show on the detail screen. Error display funnels into
 * showError: showCancelError and both extensions forward to it. showLoadError falls back to
 * drawRouteFromDetail, so an implementer must supply only the abstract members.
 */
package com.dorrenor.ordermodule.contract

import com.bralevex.arch.mvp.MvpView
import com.torsavio.module.basecommon.response.order.CancelOrderResponse
import com.torsavio.module.basecommon.response.order.CancelRuleCountResponse
import com.torsavio.module.basecommon.response.order.CancelRuleResponse
import com.torsavio.module.basecommon.response.order.OrderDetail
import com.torsavio.module.basecommon.response.order.OrderImPreview
import com.torsavio.module.basecommon.response.order.OrderReportResponse
import com.torsavio.module.basecommon.response.order.OrderTrackResponse

/**
 * The order detail screen as seen by OrderDetailPresenter.
 */
interface OrderDetailView : MvpView {

    fun showOrderDetail(data: OrderDetail)

    fun showCancelRule(cancelRuleResponse: CancelRuleResponse?)

    /**
     * success tells which argument is set: the counts, or the error message.
     */
    fun showCancelTimes(success: Boolean, response: CancelRuleCountResponse?, msg: String?)

    fun showCancelResult(response: CancelOrderResponse?, cancelType: Int)

    /**
     * By default the message and code pass unchanged to showError; override it to treat cancel
     * errors differently.
     */
    fun showCancelError(msg: String?, code: Int?) = showError(msg, code)

    fun showReportOrder(orderReportResponse: OrderReportResponse?)

    fun showOrderTrack(data: OrderTrackResponse)

    /**
     * The trip track could not be loaded: the route is drawn from the order detail instead.
     */
    fun showLoadError() = drawRouteFromDetail()

    fun drawRouteFromDetail()

    fun showOrderPreview(orderImPreview: OrderImPreview)

    fun showError(msg: String?, code: Int?)
}

/**
 * As an extension it cannot be overridden; it passes a null code.
 */
fun OrderDetailView.showError(msg: String?) = showError(msg, null)

/**
 * Also ends in the two-argument showError with a null code, exactly like showError(msg).
 */
fun OrderDetailView.showErrorToast(msg: String?) = showError(msg, null)
