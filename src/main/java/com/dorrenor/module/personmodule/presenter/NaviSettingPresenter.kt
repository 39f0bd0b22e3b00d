/*
 * Queries whether navigation is enabled for the cached user's city and passes the result to the
 * view's navigation switch. Loading stays visible until success or either failure callback
 * dismisses it. setApi has to supply the API before loadNaviSetting, or the request is skipped.
 */
package com.dorrenor.module.personmodule.presenter

import androidx.lifecycle.LifecycleOwner
import com.torsavio.module.basecommon.LxApi
import com.bralevex.arch.mvp.BasePresenter
import com.bralevex.library.NaviSettingView
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.baselibrary.http.exec

class NaviSettingPresenter : BasePresenter<NaviSettingView>() {

    private var api: LxApi? = null

    fun loadNaviSetting() {
        // The query is keyed by the cached user's city code, so without one no request is made
        // and no loading is shown.
        val cityCode = UserCacheModel.instance.user.cityCode ?: return
        mvpView?.showMvpLoading()
        api?.queryNavigationEnableState(cityCode)
                ?.exec(
                        host as LifecycleOwner?,
                        {
                            mvpView?.dismissMvpLoading()
                            // The response is passed on unchanged, even when it is null.
                            mvpView?.updateNavSwitch(it)
                        },
                        {
                            mvpView?.dismissMvpLoading()
                            mvpView?.showError(it.msg)
                        },
                        {
                            mvpView?.dismissMvpLoading()
                            mvpView?.showError(it.msg)
                        }
                )
    }

    fun setApi(lxApi: LxApi) {
        api = lxApi
    }
}
