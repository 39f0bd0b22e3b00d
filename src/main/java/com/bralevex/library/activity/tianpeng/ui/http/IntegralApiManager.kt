/*
 * Builds the Retrofit client for the points service once and hands it out through a lazily created
 * singleton. The first read of integralApi builds an OkHttp client with 15-second timeouts, the
 * common header and log interceptors and HttpDnsResolver for DNS. It then binds IntegralApi to
 * EnvConfigManager.integralUrl with Moshi and RxJava2 adapters.
 */
package com.bralevex.library.activity.tianpeng.ui.http

import com.bralevex.library.CommonHeaderInterceptor
import com.bralevex.library.HttpDnsResolver
import com.bralevex.library.LogInterceptor
import com.bralevex.library.baselibrary.config.EnvConfigManager
import com.bralevex.library.util.json.MoshiFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Holds the IntegralApi of the points service (EnvConfigManager.integralUrl), with the app's
 * common headers.
 */
class IntegralApiManager private constructor() {

    val integralApi: IntegralApi by lazy {
        val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(CommonHeaderInterceptor())
            .addInterceptor(LogInterceptor())
            .dns(HttpDnsResolver.getInstance())
            .build()
        // Read only once, on first access; the cached api keeps this base address afterwards.
        val url = EnvConfigManager.integralUrl
        // Retrofit needs a base URL ending in a slash, so one is added when missing: a base ending
        // in "api" becomes "api/".
        Retrofit.Builder()
            .baseUrl(if (url.endsWith("/")) url else "$url/")
            .addConverterFactory(MoshiConverterFactory.create(MoshiFactory.build()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(client)
            .build()
            .create(IntegralApi::class.java)
    }

    companion object {
        /**
         * The JvmName stops the delegated property's generated getter from clashing with
         * getInstance() on the JVM.
         */
        @get:JvmName("instanceValue")
        private val instance by lazy { IntegralApiManager() }

        @JvmStatic
        fun getInstance(): IntegralApiManager = instance
    }
}
