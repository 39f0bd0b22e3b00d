/*
 * Builds a TLS SSLContext around a caller-supplied X509TrustManager and installs its socket
 * factory on an OkHttpClient builder. sslSocketFactor calls createSSLSocketFactory, and if
 * building the context throws, the error is logged, null comes back and the builder is returned
 * without any SSL change.
 */
package com.bralevex.library.http.ssl

import com.bralevex.library.log.LogUtil
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

class SSLUtil {
    companion object {
        //创建 TLS Socket 工厂
        private fun createSSLSocketFactory(x509TrustManager: X509TrustManager): SSLSocketFactory? {
            var ssfFactory: SSLSocketFactory? = null

            try {
                val sc = SSLContext.getInstance("TLS")
                // Passing null key managers means no client certificate is offered, so the given
                // trust manager alone decides which server certificate chains are accepted.
                sc.init(null, arrayOf<TrustManager>(x509TrustManager), SecureRandom())
                ssfFactory = sc.socketFactory
            } catch (e: Exception) {
                LogUtil.e(e)
            }

            return ssfFactory
        }

        //自定义 SSL验证
        @JvmStatic
        fun sslSocketFactor(
            builder: OkHttpClient.Builder,
            x509TrustManager: X509TrustManager
        ): OkHttpClient.Builder {
            val sslSocketFactory = createSSLSocketFactory(x509TrustManager)
            sslSocketFactory?.let {
                // OkHttp takes the factory together with the same trust manager it was built from.
                builder.sslSocketFactory(it, x509TrustManager)
            }
            return builder
        }
    }
}
