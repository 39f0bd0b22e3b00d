/*
 * Fetches an order's fare detail for BillConfirmFragment and retries after one second on an error
 * or an empty response. All calls share a single counter in the companion, which resets on success
 * or when retries run out. When retries run out, the user sees an error dialog that offers the
 * support line, and then the activity closes.
 */
package com.dorrenor.ordermodule.presenter.operate

import com.torsavio.module.basecommon.LxApi
import com.dorrenor.ordermodule.R
import com.dorrenor.ordermodule.fragments.BillConfirmFragment
import com.dorrenor.widget.toast.ToastUtil
import com.bralevex.library.DialogHelper
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.cache.CommonCacheModel
import com.bralevex.library.baselibrary.http.LxHttpUtil
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.isFragmentAlive
import com.bralevex.library.log.LogUtil
import com.bralevex.library.postDelayed
import com.bralevex.library.util.app.AppHelper

class OrderSendBillPresenter {

    companion object {
        @Volatile
        private var retryCount = 0

        private fun postRetry(orderId: String?, orderSendBillFragment: BillConfirmFragment?, lxApi: LxApi) {
            // Retries only if the fragment is still alive after the one-second delay, so a closed
            // screen ends the loop.
            postDelayed(Runnable {
                if (orderSendBillFragment != null && orderSendBillFragment.isFragmentAlive())
                    getBillDetail(orderId, orderSendBillFragment, lxApi)
            }, 1000)
        }

        fun getBillDetail(orderId: String?, orderSendBillFragment: BillConfirmFragment?, lxApi: LxApi) {
            LogUtil.i("OrderSendBillPresenter", "getBillDetail.count:", retryCount)
            if (orderId.isNullOrEmpty() || orderSendBillFragment == null) return

            // Counting from zero, calls one to six each send a request. The seventh call, after
            // six failures, lands here and gives up.
            if (retryCount >= 6){
                retryCount = 0
                val activity = orderSendBillFragment.activity
                // Without an activity no dialog can be shown, so the code shows a toast and jumps
                // to the main screen instead.
                if (activity == null) {
                    ToastUtil.showErrorToast(BaseApplication.appContext.getString(R.string.str_order_state_error))
                    JumpUtil.gotoMainActivity()
                    return
                }


                DialogHelper.showMessageNotCancelable(activity, orderSendBillFragment.getString(R.string.str_order_state_error), orderSendBillFragment.getString(R.string.str_contact_customer_service)) {
                    val phone = CommonCacheModel.instance.commonConfig.supportPhone
                    if (phone != null)
                        AppHelper.callPage(activity, phone)
                    else
                        ToastUtil.showBusyToast(BaseApplication.appContext.getString(R.string.support_busy))

                    // Finishes after either the dial attempt or the busy toast.
                    activity.finish()
                }
                return
            }
            retryCount++
            LxHttpUtil.exec(lxApi.getFareDetail(orderId), null, false,
                    {
                        if (it != null) {
                            retryCount = 0
                            orderSendBillFragment.setFareDetail(it)
                        } else {
                            postRetry(orderId, orderSendBillFragment, lxApi)
                        }
                    },
                    {
                        postRetry(orderId, orderSendBillFragment, lxApi)
                    },
                    {
                        postRetry(orderId, orderSendBillFragment, lxApi)
                    }
            )
        }
    }

}
