/*
 * Builds a Retrofit instance backed by an OkHttp client assembled from caller settings. Callers
 * fill a Builder with interceptors, timeouts, DNS, trust manager, dispatcher limits and flags. Its
 * build() copies the flags onto a fresh VenusHttpClient and passes everything else to getRetrofit.
 * getRetrofit creates the OkHttp client, then wraps it in Retrofit with an RxJava2 call adapter
 * and a Moshi converter. showDebugToast differs from the other setters: it writes shared
 * VenusHttpConstant values at once rather than when build() runs.
 */
package com.bralevex.library.http.base

import android.content.Context
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.bralevex.library.http.extens.mainHandler
import com.bralevex.library.http.interceptor.TimeCalibrationInterceptor
import com.bralevex.library.http.interceptor.curl.CurlInterceptor
import com.bralevex.library.http.interceptor.log.LoggingInterceptor
import com.bralevex.library.http.ssl.SSLUtil
import com.bralevex.library.http.util.VenusHttpToast
import java.io.File
import java.net.Proxy
import java.util.concurrent.TimeUnit
import javax.net.ssl.X509TrustManager
import okhttp3.Cache
import okhttp3.Dns
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

class VenusHttpClient {

    /**
     * These three flags must be assigned before getRetrofit, because createOkHttpClientBuilder
     * reads them while assembling the client; Builder.build sets them.
     */
    internal var timeCalibrationEnable = false

    internal var showLog = false

    internal var proxyable = false

    private fun createOkHttpClientBuilder(
        context: Context,
        callTimeout: Long,
        connectTimeout: Long,
        readTimeout: Long,
        writeTimeout: Long,
        vararg interceptors: Interceptor
    ): OkHttpClient.Builder {
        val clientBuilder = OkHttpClient.Builder()

        val cacheFile =
            File(context.externalCacheDir?.absolutePath + File.separator + "data/networkCache")

        // The response cache is capped at 1024 * 1024 * 50 = 52,428,800 bytes.
        val cache = Cache(cacheFile, 1024 * 1024 * 50)

        clientBuilder.cache(cache)

        // Caller interceptors are added first, so they run before the calibration, logging and
        // curl interceptors in the application chain.
        interceptors.forEach { interceptor -> clientBuilder.addInterceptor(interceptor) }

        if (timeCalibrationEnable) clientBuilder.addInterceptor(TimeCalibrationInterceptor())

        // The logging and curl interceptors are only installed together, and only when showLog is
        // true.
        if (showLog) {
            clientBuilder.addInterceptor(LoggingInterceptor.Builder().build())
            clientBuilder.addInterceptor(CurlInterceptor())
        }

        // A positive callTimeout bounds the whole call and leaves the per-phase timeouts at
        // OkHttp's own values. With the default CALL_TIMEOUT of 0, the 10-second connect, read and
        // write timeouts apply instead.
        if (callTimeout > 0) {
            clientBuilder.callTimeout(callTimeout, TimeUnit.SECONDS)
        } else {
            clientBuilder.connectTimeout(connectTimeout, TimeUnit.SECONDS)
            clientBuilder.readTimeout(readTimeout, TimeUnit.SECONDS)
            clientBuilder.writeTimeout(writeTimeout, TimeUnit.SECONDS)
        }

        clientBuilder.retryOnConnectionFailure(true)

        // Unless proxyable is set, connections go direct and ignore any system proxy.
        if(!proxyable) {
            clientBuilder.proxy(Proxy.NO_PROXY)
        }

        return clientBuilder
    }

    private fun createOkHttpClient(
        context: Context,
        dns: Dns? = null,
        x509TrustManager: X509TrustManager? = null,
        callTimeout: Long,
        connectTimeout: Long,
        readTimeout: Long,
        writeTimeout: Long,
        dispatcherMaxRequests: Int,
        dispatcherMaxRequestsPerHost: Int,
        vararg interceptors: Interceptor
    ): OkHttpClient {
        val clientBuilder = createOkHttpClientBuilder(
            context, callTimeout, connectTimeout, readTimeout, writeTimeout,
            *interceptors
        )

        // OkHttp's resolver is replaced only when a non-null Dns was supplied.
        dns?.also { clientBuilder.dns(it) }

        // With a trust manager, the builder is passed to SSLUtil.sslSocketFactor and whatever it
        // returns is built; without one, the builder is built unchanged.
        val requestQueue = (x509TrustManager?.let { SSLUtil.sslSocketFactor(clientBuilder, it) } ?: clientBuilder).build()
        // Dispatcher limits are set on the built client's dispatcher. The per-host default of 64
        // is well above OkHttp's own default of 5.
        requestQueue.dispatcher.maxRequests = dispatcherMaxRequests
        requestQueue.dispatcher.maxRequestsPerHost = dispatcherMaxRequestsPerHost

        return requestQueue
    }

    /**
     * Retrofit.Builder.baseUrl throws on a malformed URL, or on one whose path does not end in
     * '/'.
     */
    private fun createRetrofit(baseUrl: String, okHttpClient: OkHttpClient, moshi: Moshi): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            // Enqueued calls answer on the main thread, as Retrofit's Android platform has them on a phone.
            .callbackExecutor { mainHandler.post(it) }
            .build()
    }

    internal fun getRetrofit(
        context: Context,
        baseUrl: String,
        moshi: Moshi,
        dns: Dns?,
        x509TrustManager: X509TrustManager?,
        callTimeout: Long,
        connectTimeout: Long,
        readTimeout: Long,
        writeTimeout: Long,
        dispatcherMaxRequests: Int,
        dispatcherMaxRequestsPerHost: Int,
        vararg interceptors: Interceptor
    ): Retrofit {
        val okHttpClient = createOkHttpClient(
            context,
            dns,
            x509TrustManager,
            callTimeout, connectTimeout, readTimeout, writeTimeout,
            dispatcherMaxRequests,
            dispatcherMaxRequestsPerHost,
            *interceptors
        )

        return createRetrofit(baseUrl, okHttpClient, moshi)
    }

    /**
     * Every setter returns this same Builder for chaining. Each build() call creates a new OkHttp
     * client and Retrofit from the values current at that moment.
     */
    class Builder(private val context: Context, private val url: String) {

        companion object {
            /**
             * All timeouts are in seconds; a call timeout of 0 selects the separate connect, read
             * and write timeouts.
             */
            const val CALL_TIMEOUT = 0L
            const val CONNECT_TIMEOUT = 10L
            const val READ_TIMEOUT = 10L
            const val WRITE_TIMEOUT = 10L
            const val DISPATCHER_MAX_REQUESTS = 64
            const val DISPATCHER_MAX_REQUESTS_PER_HOST = 64
        }

        /**
         * Interceptors are kept in insertion order, and duplicates are allowed.
         */
        private val mInterceptors = arrayListOf<Interceptor>()

        /**
         * The default Moshi uses reflection-based Kotlin adapters; setMoshi replaces it entirely
         * rather than adding to it.
         */
        private var mMoshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

        private var mDns: Dns? = null
        private var mX509TrustManager: X509TrustManager? = null
        private var mCallTimeout = CALL_TIMEOUT
        private var mConnectTimeout = CONNECT_TIMEOUT
        private var mReadTimeout = READ_TIMEOUT
        private var mWriteTimeout = WRITE_TIMEOUT
        private var mMaxRequests = DISPATCHER_MAX_REQUESTS
        private var mMaxRequestsPerHost = DISPATCHER_MAX_REQUESTS_PER_HOST

        private var mTimeCalibration = false
        private var mShowLog = false
        private var mProxyable = false

        /**
         * A null interceptor is ignored rather than added.
         */
        fun addInterceptor(interceptor: Interceptor?): Builder {
            interceptor?.also { mInterceptors.add(it) }
            return this
        }

        /**
         * A null array adds nothing; otherwise every element is appended after the existing
         * interceptors.
         */
        fun addInterceptor(interceptors: Array<Interceptor>?): Builder {
            interceptors?.also { mInterceptors.addAll(it) }
            return this
        }

        fun setMoshi(moshi: Moshi): Builder {
            mMoshi = moshi
            return this
        }

        fun setDns(dns: Dns): Builder {
            this.mDns = dns
            return this
        }

        /**
         * Passing null clears a previously set trust manager, so build() then leaves the builder
         * to SSLUtil untouched.
         */
        fun setX509TrustManager(x509TrustManager: X509TrustManager?): Builder {
            this.mX509TrustManager = x509TrustManager
            return this
        }

        fun setCallTimeout(callTimeout: Long): Builder {
            this.mCallTimeout = callTimeout
            return this
        }

        fun setHttpTimeout(connectTimeout: Long, readTimeout: Long, writeTimeout: Long): Builder {
            this.mConnectTimeout = connectTimeout
            this.mReadTimeout = readTimeout
            this.mWriteTimeout = writeTimeout
            return this
        }

        fun setDispatcherRequests(maxRequests: Int, maxRequestsPerHost: Int): Builder {
            this.mMaxRequests = maxRequests
            this.mMaxRequestsPerHost = maxRequestsPerHost
            return this
        }

        fun timeCalibrationEnable(enable: Boolean): Builder {
            this.mTimeCalibration = enable
            return this
        }

        fun showLog(show: Boolean): Builder {
            this.mShowLog = show
            return this
        }

        fun proxyable(proxyable: Boolean): Builder {
            this.mProxyable = proxyable
            return this
        }

        /**
         * This writes VenusHttpConstant immediately, not during build(). When debug is omitted it
         * is reset to false.
         */
        fun showDebugToast(venusHttpToast: VenusHttpToast?, debug: Boolean = false) : Builder {
            VenusHttpConstant.venusHttpToast = venusHttpToast

            VenusHttpConstant.debug = debug

            return this
        }

        /**
         * A fresh VenusHttpClient is created on each call, so its flags never leak between builds.
         */
        fun build(): Retrofit {
            val venusHttpClient = VenusHttpClient()

            venusHttpClient.timeCalibrationEnable = mTimeCalibration
            venusHttpClient.showLog = mShowLog
            venusHttpClient.proxyable = mProxyable

            return venusHttpClient.getRetrofit(context,
                url,
                mMoshi ,
                mDns,
                mX509TrustManager,
                mCallTimeout,
                mConnectTimeout,
                mReadTimeout,
                mWriteTimeout,
                mMaxRequests,
                mMaxRequestsPerHost,
                *mInterceptors.toTypedArray()
            )
        }
    }


}
