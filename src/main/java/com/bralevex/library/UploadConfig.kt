/*
 * Describes an upload target: which cloud, which bucket and which key folder.
 */
package com.bralevex.library

import com.bralevex.library.baselibrary.cache.CommonCacheModel
import com.bralevex.library.baselibrary.config.EnvConfigManager

/**
 * Where picked files go: Tencent COS or Aliyun OSS (the app config decides), the bucket, and the
 * folder the object keys start with.
 */
data class UploadConfig(
    val useTencentCloud: Boolean,
    val bucketName: String,
    val objectKey: String
) {
    /**
     * current() reads the app config and the bucket at call time; a config built earlier does not
     * follow later changes.
     */
    companion object {
        /**
         * Every config from current() uses this folder, so keys look like accident/photo.jpg.
         */
        private const val ACCIDENT_FOLDER = "accident"

        /** The storage the app config chooses now, with the current bucket. */
        @JvmStatic
        fun current(): UploadConfig = UploadConfig(
            CommonCacheModel.instance.commonConfig.isUseTencentCloud,
            EnvConfigManager.ossBucketName,
            ACCIDENT_FOLDER
        )
    }
}
