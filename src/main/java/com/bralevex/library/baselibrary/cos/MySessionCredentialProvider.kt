/*
 * Supplies temporary Tencent COS credentials by fetching STS tokens from the app's server. When
 * the SDK requests credentials, fetchNewCredentials calls getStsFromServer, which starts the
 * asynchronous updateSts request and blocks the calling thread on a latch until a callback counts
 * it down. updateSts also stores any returned bucket name and region in EnvConfigManager before
 * passing the response on.
 */
package com.bralevex.library.baselibrary.cos

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials
import com.tencent.qcloud.core.auth.SessionQCloudCredentials
import com.tencent.qcloud.core.common.QCloudClientException
import com.bralevex.library.baselibrary.config.EnvConfigManager
import com.bralevex.library.baselibrary.entity.StsResponse
import com.bralevex.library.baselibrary.http.ApiManager
import com.bralevex.library.baselibrary.http.LxHttpUtil
import com.bralevex.library.http.entity.VenusApiException
import com.bralevex.library.http.entity.VenusHttpError
import java.util.concurrent.CountDownLatch

class MySessionCredentialProvider(private val currentTime: Long, private var expiredTime: Long) : BasicLifecycleCredentialProvider() {

    /**
     * Turns the callback-based request into a blocking call. Both failure callbacks wrap their
     * cause in QCloudClientException, so fetchNewCredentials can declare a single exception type.
     */
    private  fun getStsFromServer(): StsResponse {
        // 创建CountDownLatch用于同步
        val countDownLatch = CountDownLatch(1)
        var result: StsResponse? = null
        var error: Throwable? = null
        // 调用updateSts，在回调中设置结果并释放CountDownLatch
        updateSts(
            onSuccess = { response ->
                result = response
                countDownLatch.countDown()
            },
            onError = { throwable ->
                error = QCloudClientException("Failed to get STS: ${throwable.message}")
                countDownLatch.countDown()
            },
            onApiException = { apiException ->
                error = QCloudClientException("API exception when getting STS: ${apiException.message}")
                countDownLatch.countDown()
            }
        )
        // 等待回调完成
        countDownLatch.await()
        // 抛出错误或返回结果
        error?.let { throw it }
        // Reached with a null result when the success callback got null data, which is then
        // reported as a client exception.
        return result ?: throw QCloudClientException("No STS credentials received")
    }

    private fun updateSts(
        onSuccess: ((StsResponse?) -> Unit),
        onError: (Throwable) -> Unit,
        onApiException: ((Throwable) -> Unit)
    ) {
        ApiManager.createOssApi()?.sts(2)?.let {
            // Bucket name and region are overwritten only when the response carries a non-empty
            // value, so a missing field keeps the previous configuration.
            LxHttpUtil.exec(it, null, e = { data: StsResponse? ->
                if (data != null && !data.bucketName.isNullOrEmpty()) {
                    EnvConfigManager.ossBucketName = data.bucketName!!
                }
                if (data != null && !data.regionId.isNullOrEmpty()) {
                    EnvConfigManager.regionId = data.regionId!!
                }
                onSuccess(data)
            }, errorFun = { throwable: VenusHttpError ->
                onError(Exception(throwable.msg))
            }, fail = { apiException: VenusApiException ->
                onApiException(apiException)
            })
        }
    }

    @Throws(QCloudClientException::class)
    override fun fetchNewCredentials(): QCloudLifecycleCredentials {
        val response = getStsFromServer()
        // The validity window comes from the constructor arguments, not from the STS response.
        return SessionQCloudCredentials(
            response.accessKeyId,
            response.accessKeySecret,
            response.securityToken,
            currentTime,
            expiredTime
        )
    }
}
