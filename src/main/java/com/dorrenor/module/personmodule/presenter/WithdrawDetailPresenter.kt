/*
 * Fetches one withdrawal's details by its number and binds them to the detail screen; either
 * failure callback shows the error message as a toast.
 */
package com.dorrenor.module.personmodule.presenter

import com.torsavio.module.basecommon.LxApi
import com.dorrenor.module.personmodule.WithdrawDetailActivity
import com.dorrenor.widget.toast.ToastUtils
import com.bralevex.library.baselibrary.http.exec

class WithdrawDetailPresenter(private val api: LxApi) {
    fun loadWithdrawInfo(activity: WithdrawDetailActivity, mWithdrawNo: String) {
        api.withdrawInfo(mWithdrawNo).exec(activity, true, {
            activity.bindWithdrawInfo(it)
        }, { error ->
            ToastUtils.showToast(error.msg, 3)
        }, { error ->
            ToastUtils.showToast(error.msg, 3)
        })
    }
}
