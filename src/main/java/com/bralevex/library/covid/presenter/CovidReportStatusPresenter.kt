/*
 * Queries the driver's health report status through LxApi and the exec helper, and hands the
 * result or error message to the view.
 */
package com.bralevex.library.covid.presenter

import androidx.lifecycle.LifecycleOwner
import com.bralevex.library.ApiManager2
import com.bralevex.library.DriverStateCache
import com.bralevex.library.baselibrary.http.exec
import com.bralevex.library.covid.contract.CovidReportStatusContract
import com.torsavio.module.basecommon.LxApi

/**
 * Asks the server for the driver's health report status and hands it to the view.
 */
class CovidReportStatusPresenter(private val view: CovidReportStatusContract.View) {

    /**
     * Service created on the first query and reused for later ones.
     */
    private val api: LxApi by lazy { ApiManager2.createService(LxApi::class.java) }

    fun queryHealthReportStatus() {
        // The view is passed as lifecycle owner only if it implements LifecycleOwner, and as null
        // otherwise. Both failure kinds end in queryStatusError.
        api.queryHealthStatus(mapOf("uid" to DriverStateCache.instance.user2.uid)).exec(
            view as? LifecycleOwner,
            onSuccess = { view.queryStatusSuccess(it) },
            onError = { view.queryStatusError(it.msg) },
            onApiException = { view.queryStatusError(it.message) }
        )
    }
}
