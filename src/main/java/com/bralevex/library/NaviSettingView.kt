/*
 * The presenter passes the loaded navigation switches, possibly null, to updateNavSwitch, or a
 * failure message to showError.
 */
package com.bralevex.library

import com.bralevex.arch.mvp.MvpView
import com.torsavio.module.basecommon.response.driver.NaviSettingResponse

/**
 * The navigation settings screen as its presenter sees it.
 */
interface NaviSettingView : MvpView {
    fun updateNavSwitch(response: NaviSettingResponse?)
    fun showError(msg: String?)
}
