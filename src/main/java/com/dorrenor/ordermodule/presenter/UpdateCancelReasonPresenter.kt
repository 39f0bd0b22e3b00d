/*
 * Backs the cancel-reason screen: it lists the cancel reasons from CancelReasonRepository and
 * submits the chosen reason, reporting to CancelReasonView. The repository is built from the given
 * LxApi on first use. The activity supplies the context for the reason list and the host for exec.
 */
package com.dorrenor.ordermodule.presenter

import androidx.activity.ComponentActivity
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.request.CancelOrderRequest
import com.dorrenor.ordermodule.contract.CancelReasonView
import com.bralevex.arch.mvp.BasePresenter
import com.bralevex.library.CancelReasonRepository
import com.bralevex.library.baselibrary.http.exec

class UpdateCancelReasonPresenter(private val activity: ComponentActivity,
                                  mApi: LxApi) : BasePresenter<CancelReasonView>() {
    private val model by lazy { CancelReasonRepository(mApi) }

    /**
     * 加载提交取消订单原因
     */
    fun loadCancelReasons() {
        // The list comes back as a return value, not through a request callback, and is shown at
        // once.
        val list = model.getCancelReasons(activity.applicationContext)
        getMvpView()?.showCancelReasons(list)
    }

    /**
     * 取消订单
     */
    fun cancelOrder(orderNo: String, reason: String?) {
        // The constructor takes the reason first and the order number second, and a null reason is
        // passed on as it is.
        val request = CancelOrderRequest(reason, orderNo)
        getMvpView()?.showMvpLoading()
        // Success and both error paths all call onCancelFinished, so the view gets the same signal
        // whatever the outcome.
        model.submitCancelReason(request).doFinally {
            getMvpView()?.dismissMvpLoading()
        }.exec(
            activity,
            onSuc = {
                getMvpView()?.onCancelFinished()
            },
            onBizError = {
                getMvpView()?.onCancelFinished()
            },
            onError = {
                getMvpView()?.onCancelFinished()
            })
    }

}
