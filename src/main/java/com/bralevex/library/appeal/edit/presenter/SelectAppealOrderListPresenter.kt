/*
 * Fetches selectable orders for the given string list. startRequest shows loading, hands a
 * successful OrderBean to the view, and sends both failure callbacks' messages to setEmptyView.
 */
package com.bralevex.library.appeal.edit.presenter

import androidx.lifecycle.LifecycleOwner
import com.bralevex.arch.mvp.BasePresenter
import com.bralevex.library.appeal.rpc.mAppealRpcContract

class SelectAppealOrderListPresenter : BasePresenter<SelectAppealOrderListContract.View>(), SelectAppealOrderListContract.Presenter {

    override fun startRequest(orderList: ArrayList<String>) {
        mvpView?.showMvpLoading()
        mAppealRpcContract?.querySelectAppealOrderList(orderList, {
            mvpView?.querySelectAppealOrderLoadSuccess(it)
        }, {
            mvpView?.setEmptyView(it.msg)
        }, {
            mvpView?.setEmptyView(it.msg)
        })
    }

    /**
     * Only defers to BasePresenter's onStart.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }
}
