/*
 * Builds OSS clients whose credentials come from a security-token request to the app's own API.
 * When the client needs a token, its credential provider calls getOSSCredentialProviderInfo. That
 * method fires updateSts and blocks the calling thread on a latch until one of the three callbacks
 * runs. It then returns the key id, secret and token, or throws. updateSts also stores the
 * response's bucket name and region in EnvConfigManager before passing the response on.
 */
package com.bralevex.library.baselibrary.oss

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.config.EnvConfigManager
import com.bralevex.library.baselibrary.entity.StsResponse
import com.bralevex.library.baselibrary.http.ApiManager
import com.bralevex.library.baselibrary.http.LxHttpUtil
import com.bralevex.library.http.entity.VenusApiException
import com.bralevex.library.http.entity.VenusHttpError
import java.util.concurrent.CountDownLatch

object OssFactory {
    private const val TAG = "OssFactory"

    /**
     * 用来创建OSS实例
     *
     * @return OSS对象
     */
    private fun initOss(): OSS {
        // OSS的endpoint: the file host when one is configured
        val endpoint = EnvConfigManager.fileUrl.ifEmpty { "https://oss-cn-hangzhou.aliyuncs.com" }
        val conf = ClientConfiguration().apply {
            connectionTimeout = 15 * 1000 // 连接超时，15秒
            socketTimeout = 15 * 1000 // socket超时，15秒
            maxConcurrentRequest = 5 // 最大并发请求数，5个
            maxErrorRetry = 2 // 失败后最大重试次数，2次
        }

        // 自己实现的访问凭证接口
        val credentialProvider = CustomOSSFederationCredentialProvider()
        // 创建OSSClient实例
        return OSSClient(BaseApplication.appContext, endpoint, credentialProvider, conf)
    }

    /**
     * Each call builds a new client, and nothing is cached here.
     */
    fun create(): OSS {
        return initOss()
    }

    @Throws(Exception::class)
    fun getOSSCredentialProviderInfo(): Triple<String, String, String> {
        var errorString: String? = null
        var error: Throwable? = null

        var result: StsResponse? = null
        // The count is one, so whichever callback runs first releases await.
        val latch = CountDownLatch(1)
        updateSts({
            result = it
            // Every missing field sets the same message, so the exception does not say which field
            // was absent.
            if (it == null) {
                errorString = "OssFactory StsResponse data is null"
            } else if (it.accessKeyId == null) {
                errorString = "OssFactory StsResponse data is null"
            } else if (it.accessKeySecret == null) {
                errorString = "OssFactory StsResponse data is null"
            } else if (it.securityToken == null) {
                errorString = "OssFactory StsResponse data is null"
            }
            latch.countDown()
        }, {
            // The transport error's cause is kept and becomes the cause of the thrown exception.
            errorString = "OssFactory VenusHttpError ${it?.errorCode},${it?.msg}"
            error = it?.t
            latch.countDown()
        }, {
            errorString = "OssFactory VenusApiException ${it?.code},${it?.msg}"
            latch.countDown()
        })
        latch.await()

        // A non-empty message means failure. The empty-string fallbacks below are never used,
        // because a null field would already have set a message.
        if (!errorString.isNullOrEmpty()) {
            throw Exception(errorString, error)
        } else {
            return Triple(
                result?.accessKeyId ?: "",
                result?.accessKeySecret ?: "",
                result?.securityToken ?: ""
            )
        }
    }

    /**
     * Swaps in a fresh provider so later requests fetch new tokens; a null client is ignored.
     */
    fun updateCredentialProvider(mOss: OSS?) {
        mOss?.updateCredentialProvider(CustomOSSFederationCredentialProvider())
    }

    /**
     * 更新sts信息并调用{@link #onSuccess}
     */
    fun updateSts(
        onSuccess: (StsResponse?) -> Unit, onError: (VenusHttpError?) -> Unit,
        onApiException: ((VenusApiException?) -> Unit)
    ) {
        val callback = ApiManager.createOssApi()?.sts(2)
        if (callback != null) {
            LxHttpUtil.exec(callback, null, false, {
                // Only a non-empty bucket name or region overwrites the stored config, so a
                // response without them keeps the earlier values.
                if (!it?.bucketName.isNullOrEmpty()) {
                    EnvConfigManager.ossBucketName = it?.bucketName!!
                }
                if (!it?.regionId.isNullOrEmpty()) {
                    EnvConfigManager.regionId = it?.regionId!!
                }
                onSuccess(it)
            }, {
                onError(it)
            }, {
                onApiException(it)
            })
        }
    }

    /**
     * 自己实现访问凭证
     */
    class CustomOSSFederationCredentialProvider : OSSFederationCredentialProvider() {
        /**
         * Blocks the calling thread while the token request runs, and errors surface as the
         * exception from getOSSCredentialProviderInfo. The expiration is set 21000 seconds past
         * the current epoch second.
         */
        override fun getFederationToken(): OSSFederationToken {
            val tokenData = getOSSCredentialProviderInfo()
            // 返回OSSFederationToken给OSSClient来访问OSS

            return OSSFederationToken(
                tokenData.first,
                tokenData.second,
                tokenData.third,
                21000 + System.currentTimeMillis() / 1000
            )
        }
    }
}
