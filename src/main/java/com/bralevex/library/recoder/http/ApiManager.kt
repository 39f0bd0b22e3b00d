/*
 * Lazily builds ReportApi from the shared base Retrofit builder on the first call and keeps it in
 * a field, so later calls return that same instance.
 */
package com.bralevex.library.recoder.http

import com.bralevex.library.http.base.VenusHttpClientHelper

/**
 * APIs of the trip recording, on the app's base client.
 */
object ApiManager {

    private var reportApi: ReportApi? = null

    /**
     * Built on the first call and reused afterwards.
     */
    fun createReportApi(): ReportApi? {
        if (reportApi == null) {
            reportApi = VenusHttpClientHelper.getInstance().baseBuilder.build().create(ReportApi::class.java)
        }
        return reportApi
    }
}
