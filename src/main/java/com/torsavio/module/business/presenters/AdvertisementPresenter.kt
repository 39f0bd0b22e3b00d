/*
 * Presenter that stores an LxApi handed in through setApi; the field stays null until setApi is
 * called.
 */
package com.torsavio.module.business.presenters

import com.torsavio.module.basecommon.LxApi
import com.bralevex.arch.mvp.BasePresenter
import com.bralevex.arch.mvp.Mvp

class AdvertisementPresenter : BasePresenter<Mvp>() {
    private var api : LxApi? = null

    fun setApi(api: LxApi) {
        this.api = api
    }

}
