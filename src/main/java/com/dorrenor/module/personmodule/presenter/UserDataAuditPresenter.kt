/*
 * Loads the audit status with a loading indicator and hands a non-null result to
 * UserDataAuditStatusActivity; a failure or remote error closes the activity instead.
 */
package com.dorrenor.module.personmodule.presenter

import com.torsavio.module.basecommon.LxApi
import com.dorrenor.module.personmodule.UserDataAuditStatusActivity
import com.bralevex.library.baselibrary.http.exec

class UserDataAuditPresenter(ctx: UserDataAuditStatusActivity, private val api:LxApi) {
	private val activity = ctx
	fun loadAuditStatus() {
		api.getAuditResult().exec(activity, showLoading = true, doOnSuccess = {
			it?.let {
				activity.showAuditResult(it)
			}
		}, doOnFailure = {
			activity.finish()
		}, doOnRemoteError = {
			activity.finish()
		})
	}

}
