package com.dorrenor.ordermodule.contract

/**
 * The order operation screen as seen by OrderOperationPresenter.
 */
interface OrderOperationView {

    /**
     * Shows msg (or a generic server error); isReset re-dispatches the shown order.
     */
    fun showMessage(msg: String?, isReset: Boolean)

    /**
     * Offers to retry loading orderNo, or to leave the screen.
     */
    fun showReloadDialog(orderNo: String?, msg: String? = null)
}
