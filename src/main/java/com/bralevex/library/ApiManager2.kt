/*
 * Builds one shared Retrofit setup when the object is first used: init picks the base URL, then
 * initRetrofit builds the OkHttp client and the Retrofit instance on top of it. createService then
 * hands out service proxies from that single instance. The base URL is chosen once, so a later
 * change to the stored host_url is not seen by this object.
 */
package com.bralevex.library

import android.text.TextUtils
import com.bralevex.library.baselibrary.config.EnvConfigManager
import com.bralevex.library.http.api.LenientGsonConverterFactory
import com.bralevex.library.http.extens.mainHandler
import com.bralevex.library.util.json.MoshiFactory
import com.bralevex.library.util.storage.SPUtil
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit

object ApiManager2 {
    private var baseUrl: String
    private const val HOST_URL = "host_url"

    init {
        // A stored host_url overrides the environment default only when it is non-empty; the !!
        // depends on the second read returning the same value as the check.
        baseUrl = if (!TextUtils.isEmpty(SPUtil.getString(HOST_URL))) {
            SPUtil.getString(HOST_URL)!!
        } else {
            EnvConfigManager.baseUrl
        }
        // Must come after baseUrl is assigned, because the Retrofit builder reads it.
        initRetrofit()
    }

    private fun initRetrofit() {

        client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .addInterceptor(CommonHeaderInterceptor())
            .addInterceptor(LogInterceptor())
            .addInterceptor(BaseUrlInterceptor(EnvConfigManager.baseUrl))
            .dns(HttpDnsResolver.getInstance())
            .build()

        retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(LenientGsonConverterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(MoshiFactory.build()))
            .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
            .client(client)
            // Enqueued calls answer on the main thread, as Retrofit's Android platform has them on a phone.
            .callbackExecutor { mainHandler.post(it) }
            .build()

    }

    fun <T> createService(clazz: Class<T>): T {
        return retrofit.create(clazz)

    }

    private lateinit var retrofit: Retrofit
    private lateinit var client: OkHttpClient
}
