/*
 * An OkHttp interceptor that copies each outgoing request and adds the cached user's token as a
 * header before passing the request down the chain. If the token is empty, the request goes on
 * without the header.
 */
package com.bralevex.library.baselibrary.http.file

import com.bralevex.library.baselibrary.cache.UserCacheModel
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class FileUploadInterceptor : Interceptor {

    private fun addCommonParamsAndSign(request: Request): Request.Builder {
        val builder = request.newBuilder()
        val user = UserCacheModel.instance.user
        if (user.token.isNotEmpty()) {
            // addHeader appends rather than replaces, so any token header already on the request
            // stays next to this one.
            builder.addHeader("token", user.token)
        }
        return builder
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder: Request.Builder = addCommonParamsAndSign(request)
        val build = builder.build()
        return chain.proceed(build)
    }
}
