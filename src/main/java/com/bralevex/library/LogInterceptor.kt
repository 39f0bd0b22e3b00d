/*
 * Times each request around chain.proceed and logs it to Logcat at debug level under one tag.
 */
package com.bralevex.library

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Writes one log line per request: method, URL, HTTP code and time taken. A failed call is logged
 * and rethrown.
 */
class LogInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = System.currentTimeMillis()
        try {
            val response = chain.proceed(request)
            // The time covers the call until the response arrives; the body is not read here, so
            // its download is not counted.
            Log.d(TAG, "${request.method} ${request.url} -> ${response.code} (${System.currentTimeMillis() - start} ms)")
            return response
        } catch (e: Exception) {
            Log.d(TAG, "${request.method} ${request.url} failed: $e")
            throw e
        }
    }

    companion object {
        private const val TAG = "LogInterceptor"
    }
}
