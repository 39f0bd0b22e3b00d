/*
 * Uploads a recorded file to the configured COS bucket in one call through TencentCloudUploader,
 * under an object key that RecordUtil builds from the file and order id, and passes the outcome to
 * the optional callback. Progress and state events fall through to the listener's default
 * handling.
 */
package com.bralevex.library.recoder.uploader.cos.impl

import android.text.TextUtils
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.TransferState
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.config.EnvConfigManager
import com.bralevex.library.baselibrary.cos.TencentCloudUploader
import com.bralevex.library.log.LogUtil
import com.bralevex.library.recoder.RecordUtil
import com.bralevex.library.recoder.entity.RetryStrategy
import com.bralevex.library.recoder.entity.UploadConfig
import com.bralevex.library.recoder.entity.UploadMask
import com.bralevex.library.recoder.uploader.UploadCallback
import com.bralevex.library.recoder.uploader.cos.UploadCosTask
import java.io.File

class AppendUploaderImpl(config: UploadConfig) : UploadCosTask(config) {
    override fun doUpload(
        localFile: File?,
        orderId: String,
        retryStrategy: RetryStrategy?,
        mask: UploadMask,
        callback: UploadCallback?
    ) {
        if (localFile == null) return
        // A missing file or an empty order id ends the call with only a log line, and the callback
        // is not invoked, so the caller receives neither success nor failure.
        if (!localFile.exists() || TextUtils.isEmpty(orderId)) {
            LogUtil.i("AppendUploaderImpl", "file not existed")
            return
        }
        val ossObj = RecordUtil.getOssObj(localFile, orderId)

        TencentCloudUploader.uploadFile(
            BaseApplication.appContext,
            bucketName = EnvConfigManager.ossBucketName,
            folderName = ossObj,
            filePath = localFile.absolutePath,
            object : TencentCloudUploader.UploadListener {
                override fun onError(exception: Exception) {
                    // Failures always carry code -1 and the exception message, or an empty string
                    // when the message is null.
                    callback?.onFailure(-1, exception.message ?: "")
                }

                override fun onSuccess(result: CosXmlResult) {
                    // Success reports the object key used for the upload, not the COS result.
                    callback?.onSuccess(ossObj)
                }

                override fun onProgress(progress: Long, total: Long) {
                    super.onProgress(progress, total)
                }

                override fun onStateChanged(state: TransferState) {
                    super.onStateChanged(state)
                }
            })
    }
}
