/*
 * Submits withdrawals and keeps the withdrawal rule for WithdrawActivity. loadWithdrawRule stores
 * the fetched rule in rule and, when asked, then calls onSubmitClick on the activity; withdraw
 * sends the amount and routes success, failure and remote error to the activity.
 */
package com.dorrenor.module.personmodule.presenter

import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.request.WithdrawRequest
import com.torsavio.module.basecommon.response.driver.WithdrawRuleResponse
import com.dorrenor.module.personmodule.WithdrawActivity
import com.dorrenor.widget.toast.ToastUtil
import com.bralevex.library.baselibrary.http.exec
import com.bralevex.library.util.base.ConvertHelper

class WithdrawPresenter(private val api: LxApi) {
	private var ruleResponse: WithdrawRuleResponse? = null
	fun withdraw(
		activity: WithdrawActivity,
		amount: String?
	) {
		// The amount goes through ConvertHelper.yuan2fenDec, is truncated by toInt and is sent as
		// a decimal string.
		api.withdraw(WithdrawRequest(ConvertHelper.yuan2fenDec(amount).toInt().toString()))
			.exec(activity, showLoading = true, doOnSuccess = {
				activity.navigateToWithdrawDetail(it)
			}, doOnFailure = {
				ToastUtil.showToast(activity, it.msg)
			}, doOnRemoteError = {
				activity.showErrorDialog(it.code, it.msg)
			})
	}

	var rule : WithdrawRuleResponse?
		get() = ruleResponse
		set(value) {
			ruleResponse = value
		}

	/**
	 *查询体现规则
	 */
	fun loadWithdrawRule(activity: WithdrawActivity, isWithdraw: Boolean? = false) {
		api.queryWithdrawRule().exec(activity, showLoading = true, doOnSuccess = {
			rule = it
			if (isWithdraw==true){
				activity.onSubmitClick()
			}
		},doOnFailure = {

		}, doOnRemoteError = {

		})
	}

}
