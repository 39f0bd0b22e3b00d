/*
 * Loads the real account data through LxHttpUtil and hands it to the wallet home screen, ignoring
 * both failure callbacks.
 */
package com.dorrenor.module.personmodule.presenter

import com.torsavio.module.basecommon.LxApi
import com.dorrenor.module.personmodule.WalletHomeActivity
import com.bralevex.library.baselibrary.http.LxHttpUtil

class WalletHomePresenter(private val api: LxApi) {
    fun loadAccount(activity: WalletHomeActivity) {
        LxHttpUtil.exec(api.accountsReal(), activity, true, {
                activity.setAccountData(it)
            }, {
            }, {
            })
    }
}
