package com.torsavio.module.business.presenters

import androidx.core.app.ComponentActivity
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.response.driver.AdsResponse
import com.bralevex.arch.mvp.BasePresenter
import com.bralevex.library.baselibrary.http.LxHttpUtil
import com.bralevex.library.SplashView

class SplashPresenter : BasePresenter<SplashView>() {
    private var api : LxApi? = null

    fun setApi(api: LxApi) {
        this.api = api
    }

    fun loadAds() {
        // Returns without a request when setApi has not been called yet.
        val call = api?.getAds(1) ?: return
        // If host is not a ComponentActivity the cast gives null, and that null is passed on. Both
        // failure kinds reach the view through onError.
        LxHttpUtil.exec(call, host as? ComponentActivity, {response:AdsResponse ->
            mvpView?.onAdsLoaded(response)
        }, { error ->
            mvpView?.onError(error.msg)
        }, { error ->
            mvpView?.onError(error.msg)
        })
    }
}
