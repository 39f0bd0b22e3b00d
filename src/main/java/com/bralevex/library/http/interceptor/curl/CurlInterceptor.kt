/*
 * Builds a curl command line from each outgoing request, logs it at debug level and forwards the
 * request untouched.
 */
package com.bralevex.library.http.interceptor.curl

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * Logs each request as a curl command line (method, headers and body) for replaying it by hand.
 */
class CurlInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // For a JSON POST with no other headers this yields: curl -X POST -H "Content-Type:
        // application/json" --data '{"a":1}' "<url>".
        val curl = StringBuilder("curl -X ").append(request.method)
        for (i in 0 until request.headers.size) {
            curl.append(" -H \"").append(request.headers.name(i)).append(": ")
                .append(request.headers.value(i)).append('"')
        }
        request.body?.let { body ->
            body.contentType()?.let { curl.append(" -H \"Content-Type: ").append(it).append('"') }
            // Multipart and one-shot bodies are not written here, so their content is not used up.
            if (!body.isOneShot() && body.contentType()?.type != "multipart") {
                val buffer = Buffer()
                body.writeTo(buffer)
                // Each single quote in the body is closed, escaped and reopened ('\''), so the
                // body stays one shell argument. A body that is not one-shot can be written again,
                // so the real call still sends it.
                curl.append(" --data '").append(buffer.readUtf8().replace("'", "'\\''")).append('\'')
            }
        }
        curl.append(" \"").append(request.url).append('"')
        Log.d(TAG, curl.toString())
        return chain.proceed(request)
    }

    companion object {
        private const val TAG = "CurlInterceptor"
    }
}
