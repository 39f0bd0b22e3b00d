/*
 * Loads and saves the driver's dispatch regions through LxApi, and reports to plain callbacks.
 */
package com.bralevex.library

import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.response.driver.RegionsRes

/**
 * The dispatch regions ("顺路区域") of the driver's city and the driver's chosen ones.
 */
class RegionViewModel : CallViewModel() {

    /**
     * The service is created on first use.
     */
    private val api: LxApi by lazy { ApiManager2.createService(LxApi::class.java) }

    /** Loads every region of the city, each flagged chosen or not. */
    fun loadRegions(callback: (MutableList<RegionsRes>) -> Unit) {
        // A null reply is passed on as an empty list.
        enqueue(api.getAllAndDriverRegions()) { callback(it?.toMutableList() ?: mutableListOf()) }
    }

    /** Saves the chosen fence ids; [onSuccess] runs once the server accepted them. */
    fun saveRegionOrder(fenceIds: List<Long>, onSuccess: () -> Unit) {
        // The ids go in the request body under the key fenceIds.
        enqueue(api.chooseRegions(mapOf("fenceIds" to fenceIds))) { onSuccess() }
    }
}
