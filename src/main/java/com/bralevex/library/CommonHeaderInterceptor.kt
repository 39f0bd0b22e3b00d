/*
 * Rewrites each outgoing OkHttp request with the app, device and version values from ParamConfig
 * plus the user's token. These are read fresh on every call, so a later login or logout takes
 * effect on the next request.
 */
package com.bralevex.library

import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.baselibrary.config.ParamConfig
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Puts the common parameters of ParamConfig (app, brand, device and version) and, once logged in,
 * the user's token on every request as headers.
 */
class CommonHeaderInterceptor : Interceptor {

    private fun addCommonHeaders(request: Request): Request {
        val builder = request.newBuilder()
        // header() replaces any value of the same name already on the request, so these values
        // always win over headers set for a single call.
        builder.header("appId", ParamConfig.appId)
        builder.header("brandNo", ParamConfig.brandNo)
        builder.header("phoneType", ParamConfig.phoneType)
        builder.header("phoneRelease", ParamConfig.phoneRelease)
        builder.header("deviceId", ParamConfig.deviceId)
        builder.header("versionName", ParamConfig.versionName)
        builder.header("versionCode", ParamConfig.versionCode.toString())
        builder.header("brand", ParamConfig.brand)
        builder.header("model", ParamConfig.model)
        val token = UserCacheModel.instance.user.token
        // Without a login no token header is sent.
        if (token.isNotEmpty()) {
            builder.header("token", token)
        }
        return builder.build()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // Only the request is changed; the response passes back untouched.
        return chain.proceed(addCommonHeaders(chain.request()))
    }
}
