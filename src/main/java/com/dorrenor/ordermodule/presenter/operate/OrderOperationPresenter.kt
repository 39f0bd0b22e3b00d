/*
 * Makes every server call of the order operation screen and turns the results into calls on the
 * activity. loadOrderDetail fetches the order and passes it to dispatchOrder, which picks the page
 * for its status through OperateFactory. The slide button runs checkRelayAndSendBill, whose
 * reports end in reload, which calls loadOrderDetail again so the new status is dispatched.
 * submitBill ends the trip in complete, which updates DriverStateCache and opens the completion
 * screen. Those steps read and write shared state in the cache and in the activity's orderNo.
 */
package com.dorrenor.ordermodule.presenter.operate

import android.app.Activity
import android.location.Location
import com.bralevex.library.DriverStateCache
import com.bralevex.library.OrderRepository
import com.bralevex.library.baselibrary.http.LxHttpUtil
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.http.entity.VenusApiException
import com.bralevex.library.http.entity.VenusHttpError
import com.bralevex.library.http.util.VenusTimeManager
import com.bralevex.library.log.LogUtil
import com.dorrenor.ordermodule.CompleteActivity
import com.dorrenor.ordermodule.OrderOperationActivity
import com.dorrenor.ordermodule.R
import com.dorrenor.ordermodule.VerifyPassengerPhoneActivity
import com.dorrenor.widget.toast.ToastUtils
import com.torsavio.library.map.entity.LatLon
import com.torsavio.library.map.entity.NavRoute
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.request.SendBillRequest
import com.torsavio.module.basecommon.response.order.OrderDetail
import com.torsavio.module.basecommon.response.order.OrderEntity

/**
 * Drives the order operation screen: loads the order, shows the page of its status, and advances
 * the status when the driver slides the button (1 arrived at pick-up, 2 passenger on board after
 * the phone check, 3 arrived at the destination, 4 send the bill).
 */
class OrderOperationPresenter(api: LxApi, private val view: OrderOperationActivity) {

    /**
     * Every request in this class goes through this repository, built on the given API.
     */
    private val repository = OrderRepository(api)

    companion object {
        private const val TAG = "OrderOperationPresenter"

        /** Request code of the passenger phone check; the activity refreshes on its result. */
        const val REQUEST_VERIFY_PASSENGER = 101

        /**
         * Straight-line distance in metres between two points.
         */
        fun calculateDistance(startLon: Double, startLat: Double, endLon: Double, endLat: Double): Float {
            // distanceBetween takes latitude before longitude, so the arguments are reordered from
            // this method's longitude-first order. The first slot of the result array is the
            // distance in metres.
            val result = FloatArray(1)
            Location.distanceBetween(startLat, startLon, endLat, endLon, result)
            return result[0]
        }
    }

    /**
     * isShowLoading is false for the silent reloads that follow a status change.
     */
    fun loadOrderDetail(orderNo: String, isShowLoading: Boolean) {
        LxHttpUtil.exec(repository.getOrderDetail(orderNo), view, isShowLoading,
                { detail: OrderDetail? ->
                    if (detail == null) {
                        // A null body, a transport error and an API error all end in the reload
                        // dialog for the same order.
                        view.showReloadDialog(orderNo, null)
                    } else {
                        dispatchOrder(detail)
                        // The cancel rule is fetched after every successful detail load, so it
                        // follows the order being shown.
                        loadCancelRule(orderNo)
                    }
                },
                { view.showReloadDialog(orderNo, it.msg) },
                { view.showReloadDialog(orderNo, it.msg) })
    }

    private fun loadCancelRule(orderNo: String) {
        // Failures are only logged; the screen keeps whatever rule it had.
        LxHttpUtil.exec(repository.queryCancelRule(orderNo), view,
                { rule -> rule?.let { view.updateCancelRule(it) } },
                { LogUtil.e(TAG, "queryCancelRule", it.msg) },
                { LogUtil.e(TAG, "queryCancelRule", it.msg) })
    }

    /**
     * Shows the page of the order's status, or the error of a closed / cancelled / unknown order.
     */
    fun dispatchOrder(orderDetail: OrderDetail) {
        // The cached order follows the status shown: location uploads and relay offers (-111 in status 3) read it.
        DriverStateCache.instance.getOrder()?.takeIf { it.orderNo == orderDetail.orderNo }?.orderStatus = orderDetail.orderStatus
        // A null status goes to the factory as -1.
        val operate = OperateFactory.getInstance().getOperate(view, orderDetail.orderStatus ?: -1)
        val result = operate.operate(orderDetail)
        val success = result.success
        // A page is shown only for a success status that carries page data. Anything else,
        // including a success without data, opens the error dialog; a null error gives empty text
        // and no finish.
        if (result.status == OperateResult.STATUS_SUCCESS && success != null) {
            view.switchFragment(success.pageTag, success.detail)
            if (operate is BaseOperate) {
                // Only BaseOperate implementations supply the bottom bar item; for other operates
                // the bar is left as it is.
                view.updateBottomBar(operate.getOperateItem(), orderDetail.isOneTimePrice)
            }
        } else {
            val error = result.error
            view.showErrorDialog(error?.errMsg ?: "", error?.shouldFinish ?: false)
        }
    }

    /**
     * The slide button: advances the order from its current status.
     */
    fun checkRelayAndSendBill(orderDetail: OrderDetail?) {
        // Without a detail, the driver is offered a reload of the activity's current order.
        val detail = orderDetail ?: run {
            view.showReloadDialog(view.orderNo, null)
            return
        }
        val orderNo = detail.orderNo
        // Statuses 1 and 3 report an arrival and reload the order so its new status is dispatched.
        // Status 2 leaves for the phone check, which comes back through REQUEST_VERIFY_PASSENGER,
        // and 4 passes to the activity's bill sending. Any other status just redraws its page.
        when (detail.orderStatus) {
            1 -> {
                // Arrival reports need the cached location; without one the driver sees an error
                // message and nothing is sent.
                val location = DriverStateCache.instance.location ?: return showNoLocation()
                LxHttpUtil.exec(repository.reportArriveStartAddress(location, orderNo, 1), view, true,
                        { reload(orderNo) }, { view.showMessage(it.msg, true) }, { view.showMessage(it.msg, true) })
            }
            2 -> {
                // The server time dates the health check photo the check may ask for.
                val serverTime = VenusTimeManager.INSTANCE.getServerTime().toString()
                VerifyPassengerPhoneActivity.start(view, serverTime, detail.passengerMobile, orderNo, REQUEST_VERIFY_PASSENGER)
            }
            3 -> {
                val location = DriverStateCache.instance.location ?: return showNoLocation()
                LxHttpUtil.exec(repository.reportArriveDestination(location, orderNo, 1), view, true,
                        { reload(orderNo) }, { view.showMessage(it.msg, true) }, { view.showMessage(it.msg, true) })
            }
            4 -> view.sendBill()
            else -> dispatchOrder(detail)
        }
    }

    private fun showNoLocation() {
        view.showMessage(view.getString(R.string.str_err_current_location), true)
    }

    private fun reload(orderNo: String?) {
        // An empty number skips the reload, and the screen stays on its current page.
        if (!orderNo.isNullOrEmpty()) {
            loadOrderDetail(orderNo, false)
        }
    }

    /**
     * The passenger phone was verified: the passenger is on board.
     */
    fun refreshWithLocation(orderNo: String) {
        // Needs the cached location like the arrival reports do. On success it reloads so the
        // on-board status is dispatched.
        val location = DriverStateCache.instance.location ?: return showNoLocation()
        LxHttpUtil.exec(repository.pickUpPassenger(location, orderNo), view, true,
                { reload(orderNo) }, { view.showMessage(it.msg, true) }, { view.showMessage(it.msg, true) })
    }

    /**
     * Sends the bill; then the trip is complete, and a relay order accepted meanwhile follows.
     */
    fun submitBill(request: SendBillRequest, orderDetail: OrderDetail?, totalFeeText: String?) {
        // The number falls back to the activity's, and a request that already carries a number
        // keeps it.
        val orderNo = orderDetail?.orderNo ?: view.orderNo
        request.orderNo = request.orderNo ?: orderNo
        LogUtil.i(TAG, "submitBill", orderNo, totalFeeText)
        LxHttpUtil.exec(repository.sendBillToPassengerByFen(request), view, true,
                {
                    // The accepted flag is cleared before the server is asked, so a later bill
                    // does not look for a relay again.
                    if (RelayOrderViewControl.peekInstance().isAccepted()) {
                        RelayOrderViewControl.peekInstance().setAccepted(false)
                        // The server's current order counts as the relay only when it has a number
                        // that differs from the finished one. A missing order or a failed request
                        // completes without a relay.
                        requestCurrentOrder({ current ->
                            complete(orderNo, current?.takeIf { !it.orderNo.isNullOrEmpty() && it.orderNo != orderNo })
                        }, { complete(orderNo, null) }, { complete(orderNo, null) })
                    } else {
                        complete(orderNo, null)
                    }
                },
                { view.showMessage(it.msg, true) },
                { view.showMessage(it.msg, true) })
    }

    /**
     * relayOrder, when there is one, becomes the driver's current order.
     */
    private fun complete(orderNo: String?, relayOrder: OrderEntity?) {
        // Example: finishing order A with relay B starts B in the cache and opens the completion
        // screen with both numbers. Without a relay the cached order is cleared.
        if (relayOrder == null) {
            DriverStateCache.instance.clearOrder()
        } else {
            DriverStateCache.instance.startOrder(relayOrder)
        }
        view.removeRecordComponent()
        CompleteActivity.start(view, orderNo, relayOrder?.orderNo)
        // The screen finishes right after starting the completion screen, so it does not stay in
        // the back stack.
        view.finish()
    }

    /**
     * Unlike the other requests here, the error callbacks take nullable values, so callers must
     * allow for a null error.
     */
    fun requestCurrentOrder(onSuccess: (OrderEntity?) -> Unit,
                            onError: (VenusHttpError?) -> Unit,
                            onApiError: (VenusApiException?) -> Unit) {
        LxHttpUtil.exec(repository.getCurrentOrders(), view, { onSuccess(it) }, { onError(it) }, { onApiError(it) })
    }

    /**
     * The 30-second poll: the order is reloaded when its status changed on the server.
     */
    fun loadCurrentOrder(orderNo: String) {
        // Only reads the status; onOrderStatusChanged in the activity decides whether to reload.
        // Errors are logged, so a failed poll changes nothing.
        LxHttpUtil.exec(repository.getOrderStatus(orderNo), view,
                { status -> view.onOrderStatusChanged(status) },
                { LogUtil.e(TAG, "getOrderStatus", it.msg) },
                { LogUtil.e(TAG, "getOrderStatus", it.msg) })
    }

    /**
     * The price poll while delivering the passenger.
     */
    fun startLoadTimeout(orderNo: String?) {
        if (orderNo.isNullOrEmpty()) return
        // The fetched total replaces the price on the right; a null fee or an error leaves the
        // last shown price.
        LxHttpUtil.exec(repository.getRealFee(orderNo), view,
                { fee -> fee?.let { view.updateRightPrice(it.totalAmount) } },
                { LogUtil.e(TAG, "realFee", it.msg) },
                { LogUtil.e(TAG, "realFee", it.msg) })
    }

    fun loadOrderPreview(orderNo: String?, providerNo: String?) {
        // Both numbers are required; if either is missing no request is sent.
        if (orderNo.isNullOrEmpty() || providerNo.isNullOrEmpty()) return
        LxHttpUtil.exec(repository.getOrderPreview(orderNo, providerNo), view,
                { preview -> preview?.let { view.showImPreview(it) } },
                { LogUtil.e(TAG, "getOrderPreview", it.msg) },
                { LogUtil.e(TAG, "getOrderPreview", it.msg) })
    }

    /**
     * Loads orderNo when it is still the driver's current order, otherwise goes home.
     */
    fun loadOrderIfPresent(activity: Activity, orderNo: String) {
        // Example: the server's current order is A and orderNo is A, so the screen adopts A and
        // loads it with a loading indicator. Any other answer, null included, clears the cached
        // order and returns to the main screen.
        requestCurrentOrder({ current ->
            if (current?.orderNo == orderNo) {
                view.orderNo = orderNo
                loadOrderDetail(orderNo, true)
            } else {
                DriverStateCache.instance.clearOrder()
                JumpUtil.gotoMainActivity(activity)
                activity.finish()
            }
        }, { view.showMessage(it?.msg, false) }, { view.showMessage(it?.msg, false) })
    }

    /**
     * The driver turned down a continuously assigned order: it is cancelled on the server (cancel
     * type 2); when it is the order shown here, the screen leaves it.
     */
    fun cancelOrder(activity: Activity, orderNo: String?) {
        if (orderNo.isNullOrEmpty()) return
        LxHttpUtil.exec(repository.cancelOrderTypeTwo(orderNo), view, true,
                { response ->
                    if (response?.status == 1) {
                        ToastUtils.show(response.msg ?: "连环派订单已取消")
                        if (orderNo == view.orderNo) {
                            view.showErrorDialog(activity.getString(R.string.str_system_cancel_order_hint), true)
                        }
                    } else {
                        // Any other status shows the server's message, which may be null.
                        ToastUtils.show(response?.msg)
                    }
                },
                { ToastUtils.show(it.msg) },
                { ToastUtils.show(it.msg) })
    }

    fun uploadFirstNavRoute(orderNo: String?, routeList: List<NavRoute>) {
        if (orderNo.isNullOrEmpty()) return
        // Route uploads send and move on: no loading indicator, an empty success callback, and
        // errors logged by the shared handlers below.
        LxHttpUtil.exec(repository.uploadFirstNavRoute(orderNo, routeList), view, {}, ignoreError, ignoreApiError)
    }

    fun uploadReceptionNavRoute(orderNo: String?, list: List<LatLon>?) {
        if (orderNo.isNullOrEmpty()) return
        LxHttpUtil.exec(repository.uploadReceptionNavRoute(orderNo, list), view, {}, ignoreError, ignoreApiError)
    }

    fun uploadRerouteDidRoute(orderNo: String?, list: List<LatLon>?, distance: Long, time: Int) {
        if (orderNo.isNullOrEmpty()) return
        LxHttpUtil.exec(repository.uploadRerouteRoute(orderNo, list, distance, time), view, {}, ignoreError, ignoreApiError)
    }

    /**
     * The route to a destination the platform changed.
     */
    fun reportArrival(orderNo: String?, list: List<LatLon>?) {
        if (orderNo.isNullOrEmpty()) return
        // Handled like the other route uploads, sending the modified-destination route.
        LxHttpUtil.exec(repository.uploadModifyDestNavRoute(orderNo, list), view, {}, ignoreError, ignoreApiError)
    }

    /**
     * These are initialised during construction, before any request can fail, so using them in the
     * methods above works although they are declared later.
     */
    private val ignoreError: (VenusHttpError) -> Unit = { LogUtil.e(TAG, "upload route", it.msg) }
    private val ignoreApiError: (VenusApiException) -> Unit = { LogUtil.e(TAG, "upload route", it.msg) }
}
