/*
 * Redirects requests that carry the Base-Url header, keeping their path and query, and strips that
 * header whenever it is present.
 */
package com.bralevex.library

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/**
 * A request that carries the header "Base-Url" is sent to that host instead of the Retrofit base
 * URL ("default" or an unparsable value means the base URL given here). The header itself is
 * removed. Requests without it are left alone.
 */
class BaseUrlInterceptor(private val baseUrl: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val header = request.header(HEADER_BASE_URL) ?: return chain.proceed(request)
        // Only scheme, host and port are taken from the target, so a header that names another
        // host and port moves the request there but keeps the request's own path; any path in the
        // header is ignored. If neither the header nor baseUrl parses, the request goes out
        // unchanged apart from the removed header.
        val target = (if (header == "default") null else header.toHttpUrlOrNull())
            ?: baseUrl.toHttpUrlOrNull()
            ?: return chain.proceed(request.newBuilder().removeHeader(HEADER_BASE_URL).build())
        val url = request.url.newBuilder()
            .scheme(target.scheme)
            .host(target.host)
            .port(target.port)
            .build()
        return chain.proceed(request.newBuilder().removeHeader(HEADER_BASE_URL).url(url).build())
    }

    companion object {
        const val HEADER_BASE_URL = "Base-Url"
    }
}
