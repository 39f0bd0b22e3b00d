/*
 * Full-screen MVP activity base that injects LxApi from Koin and routes the MvpView loading
 * callbacks to the inherited loading dialog methods.
 */
package com.torsavio.module.basecommon.base

import com.torsavio.module.basecommon.LxApi
import com.bralevex.arch.mvp.BasePresenter
import com.bralevex.arch.mvp.MvpView
import com.bralevex.library.baselibrary.base.mvp.MvpBaseFullScreenActivity
import org.koin.android.ext.android.inject

abstract class BaseMvpKoinActivity<V : MvpView, P : BasePresenter<V>> : MvpBaseFullScreenActivity<V, P>(),
    MvpView {

    val lxApi: LxApi by inject()

    override fun dismissMvpLoading() {
        dismissLoading()
    }

    override fun showMvpLoading() {
        showLoadingDialog()
    }
}
