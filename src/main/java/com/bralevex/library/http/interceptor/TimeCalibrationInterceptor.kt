/*
 * Passes the request on unchanged and gives the reply's Date header time, in milliseconds, to
 * VenusTimeManager.
 */
package com.bralevex.library.http.interceptor

import com.bralevex.library.http.util.VenusTimeManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Takes the server time from the "Date" header of each reply and hands it to VenusTimeManager,
 * so getServerTime() follows the server clock rather than the device's.
 */
class TimeCalibrationInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // getDate returns null for a missing or unparsable header, and then nothing is updated.
        response.headers.getDate("Date")?.let {
            VenusTimeManager.INSTANCE.updateServerTime(it.time)
        }
        return response
    }
}
