/*
 * Wraps two LxApi calls in CallViewModel.enqueue, one to fetch the driver's convenience settings
 * and one to save them.
 */
package com.bralevex.library

import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.response.driver.DriverConvenienceBean

/**
 * Loads and saves the driver's home ("顺路") address, daily count and work time periods.
 */
class DriverTimePeriodViewModel : CallViewModel() {

    /**
     * Created on first use, so the service is built only if the screen loads or saves.
     */
    private val api: LxApi by lazy { ApiManager2.createService(LxApi::class.java) }

    /** Loads the settings; [callback] gets them on success, a failure shows its message. */
    fun observe(callback: (DriverConvenienceBean) -> Unit) {
        // A null body is dropped without calling back.
        enqueue(api.getDriverConvenience()) { it?.let(callback) }
    }

    /** Saves [bean]; [onSuccess] runs once the server accepted it. */
    fun save(bean: DriverConvenienceBean, onSuccess: () -> Unit) {
        enqueue(api.saveDriverConvenience(bean)) { onSuccess() }
    }
}
