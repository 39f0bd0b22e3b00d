package com.bralevex.library.baselibrary.oss

import com.alibaba.sdk.android.oss.OSS
import com.bralevex.library.baselibrary.config.EnvConfigManager

/**
 * Process-wide singleton. The OSS client and service are created once, on the first getInstance
 * call.
 */
class OssServiceManager private constructor() {

    var mOss: OSS = OssFactory.create()
    /**
     * Captures the bucket name at construction time. createOssService re-applies the current name
     * on every call.
     */
    var mOssService: OssService? = OssService(mOss, EnvConfigManager.ossBucketName)

    companion object {
        @Volatile
        private var instance: OssServiceManager? = null

        fun getInstance(): OssServiceManager {
            // Double-checked locking. @Volatile on instance keeps other threads from seeing a
            // half-built manager.
            if (instance == null) {
                synchronized(OssServiceManager::class.java) {
                    if (instance == null) {
                        instance = OssServiceManager()
                    }
                }
            }
            return instance!!
        }
    }

    fun createOssService(): OssService? {
        // An empty bucket name triggers an STS refresh, which answers later: the name set below is
        // read at once, and the refreshed name is set on the service when it arrives.
        if (EnvConfigManager.ossBucketName.isEmpty()) {
            OssFactory.updateSts({
                mOssService?.setBucketName(EnvConfigManager.ossBucketName)
            }, {

            }, {

            })
        }
        mOssService?.setBucketName(EnvConfigManager.ossBucketName)
        return mOssService
    }
}
