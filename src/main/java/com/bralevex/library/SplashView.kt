/*
 * Declares the two callbacks that end the splash ad request.
 */
package com.bralevex.library

import com.torsavio.module.basecommon.response.driver.AdsResponse
import com.bralevex.arch.mvp.MvpView

/**
 * The splash screen as SplashPresenter sees it: the splash ad request ends in onAdsLoaded, or in
 * onError with the failure's message.
 */
interface SplashView : MvpView {

    /**
     * The reply may be null.
     */
    fun onAdsLoaded(adsResponse: AdsResponse?)

    fun onError(code: String?)
}
