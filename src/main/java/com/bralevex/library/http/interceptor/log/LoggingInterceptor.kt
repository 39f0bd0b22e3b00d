/*
 * Before the call, logs the method, URL and headers. After the call, logs the status, the elapsed
 * time and the start of the reply body.
 */
package com.bralevex.library.http.interceptor.log

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each request (method, URL, headers) and its reply (code, time, body up to maxBodyBytes).
 * Built with LoggingInterceptor.Builder().
 */
class LoggingInterceptor private constructor(private val tag: String, private val maxBodyBytes: Long) :
    Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        Log.d(tag, "--> ${request.method} ${request.url}\n${request.headers}")
        val start = System.nanoTime()
        val response = chain.proceed(request)
        // Nanoseconds divided by 1,000,000 give whole milliseconds, e.g. 23,400,000 ns becomes 23
        // ms.
        val tookMs = (System.nanoTime() - start) / 1_000_000
        val body = try {
            // peekBody copies at most maxBodyBytes into a separate buffer, so the caller can still
            // read the full body. A read error logs an empty body instead.
            response.peekBody(maxBodyBytes).string()
        } catch (e: Exception) {
            ""
        }
        Log.d(tag, "<-- ${response.code} ${request.url} (${tookMs} ms)\n$body")
        return response
    }

    class Builder {
        fun build(): LoggingInterceptor = LoggingInterceptor("VenusHttp", 64L * 1024L)
    }
}
