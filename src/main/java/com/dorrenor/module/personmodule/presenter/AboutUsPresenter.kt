/*
 * Fetches the driver protocol list through LxApi and, when the chosen entry has a non-empty
 * protocol URL, opens it in the web view. Either kind of failure only shows its message as a
 * toast.
 */
package com.dorrenor.module.personmodule.presenter

import com.torsavio.module.basecommon.LxApi
import com.dorrenor.module.personmodule.AboutUsActivity
import com.dorrenor.widget.toast.ToastUtil
import com.bralevex.library.baselibrary.http.exec
import com.bralevex.library.baselibrary.utils.JumpUtil

class AboutUsPresenter(
    private val ctx: AboutUsActivity,
    private val api: LxApi
) {

    fun openSecureProtocol() {
        api.getDriverProtocol().exec(
            ctx,
            true,
            onSuccess = {
                val item = it?.get(101)
                val url = item?.protocolUrl
                if (false == url.isNullOrEmpty()) {
                    JumpUtil.gotoWebview(url)
                }
            },
            onError = {
                ToastUtil.show(it.msg)
            },
            onApiException = {
                ToastUtil.show(it.msg)
            }
        )
    }
}
