/*
 * Loads the appeal causes for the selection screen. getCauseList shows loading, then on success
 * passes the result to setCauseList. On either failure callback it dismisses loading and toasts
 * the message.
 */
package com.bralevex.library.appeal.edit.presenter

import androidx.lifecycle.LifecycleOwner
import com.dorrenor.widget.toast.ToastUtil
import com.bralevex.arch.mvp.BasePresenter
import com.bralevex.library.appeal.rpc.mAppealRpcContract

class SelectAppealCauseListPresenter : BasePresenter<SelectAppealCauseListContract.View>(), SelectAppealCauseListContract.Presenter {

    override fun getCauseList() {
        mvpView?.showMvpLoading()
        mAppealRpcContract?.queryAppealCauseList({
            mvpView?.setCauseList(it)
        }, {
            mvpView?.dismissMvpLoading()
            ToastUtil.show(it.msg)
        }, {
            mvpView?.dismissMvpLoading()
            ToastUtil.show(it.msg)
        })
    }

    /**
     * Only defers to BasePresenter's onStart.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }
}
