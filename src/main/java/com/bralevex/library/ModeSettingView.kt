/*
 * The presenter calls showSettings with the loaded modes, possibly null, or showError with a
 * message.
 */
package com.bralevex.library

import com.bralevex.arch.mvp.MvpView
import com.torsavio.module.basecommon.entity.ModeSetEntity

/**
 * The order-mode settings screen as its presenter sees it.
 */
interface ModeSettingView : MvpView {
    fun showSettings(response: ModeSetEntity?)
    fun showError(msg: String?)
}
