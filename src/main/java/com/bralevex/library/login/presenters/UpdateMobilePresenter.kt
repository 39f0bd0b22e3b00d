/*
 * Asks the server whether the phone number may be changed and reacts in UpdateMobileActivity: 0
 * calls canUpdatePhone and 1 shows the once-a-day limit. A null result, any other value and both
 * failure paths do nothing.
 */
package com.bralevex.library.login.presenters

import com.bralevex.library.baselibrary.http.exec
import com.bralevex.library.login.UpdateMobileActivity
import com.bralevex.library.login.http.ApiManager
import com.dorrenor.widget.toast.ToastUtil

class UpdateMobilePresenter {
    fun checkUpdatePhone(activity: UpdateMobileActivity) {
        ApiManager.instance.loginApi.checkUpdatePhone().exec(activity, true,
            {
                it?.let {
                    when (it) {
                        0 -> activity.canUpdatePhone()
                        1 -> ToastUtil.showMessage(activity, "每日仅能修改一次")
                    }
                }
            },
            {

            },
            {

            }
        )
    }
}
