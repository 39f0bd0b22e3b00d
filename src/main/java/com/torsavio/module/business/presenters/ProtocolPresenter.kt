/*
 * Records that the driver accepted a protocol, then moves to the main screen. The save request
 * carries the protocol type and version from the given response, both null when the response is
 * null, with status 1.
 */
package com.torsavio.module.business.presenters

import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.request.DriverProtocolSaveRequest
import com.torsavio.module.basecommon.response.driver.DriverProtocolResponse
import com.torsavio.module.business.ui.activity.SecureProtocolActivity
import com.dorrenor.widget.toast.ToastUtils
import com.bralevex.library.baselibrary.http.exec

class ProtocolPresenter(private val api: LxApi) {

    fun saveProtocol(activity: SecureProtocolActivity, response: DriverProtocolResponse?) {
        exec(
            api.saveProtocolStatus(
                DriverProtocolSaveRequest(
                    response?.protocolType, response?.protocolVersion, 1
                )
            ),
            activity, true,
            request = { activity.enterMain() },
            error = { e ->
                ToastUtils.showToast(e.msg, 3)
                activity.enterMain()
            },
            apiException = { e ->
                ToastUtils.showToast(e.msg, 3)
                activity.enterMain()
            }
        )
    }
}
