/*
 * Uploads a whole local file to OSS in one multipart call, with the result delivered through a
 * MultipartUploadListener built from the object name, order id and callback.
 */
package com.bralevex.library.recoder.uploader.oss.impl

import android.text.TextUtils
import com.bralevex.library.baselibrary.oss.OssServiceManager
import com.bralevex.library.log.LogUtil
import com.bralevex.library.recoder.RecordUtil
import com.bralevex.library.recoder.entity.RetryStrategy
import com.bralevex.library.recoder.entity.UploadConfig
import com.bralevex.library.recoder.entity.UploadMask
import com.bralevex.library.recoder.uploader.UploadCallback
import com.bralevex.library.recoder.uploader.oss.UploadOssTask
import com.bralevex.library.util.file.FileHelper
import java.io.File

internal class MultipartFileUploaderImpl(config: UploadConfig) : UploadOssTask(config) {
    override fun doUpload(localFile: File?, orderId: String, retryStrategy: RetryStrategy?, mask: UploadMask, callback: UploadCallback?) {
        // Only this check reports a failure; the later null and existence checks return without a
        // callback.
        if (!FileHelper.checkFile(localFile)) {
            LogUtil.e("ApiUploaderImpl", "localFile dose not exists:")
            callback?.onFailure(1, "localFile dose not exists")
            return
        }
        if (localFile == null) return
        if (!localFile.exists() || TextUtils.isEmpty(orderId)) {
            LogUtil.i("MultipartFileUploaderImpl", "file not existed")
            return
        }
        try {
            val objectName: String = RecordUtil.getOssObj(localFile, orderId)
            val service = OssServiceManager.getInstance().createOssService()
            // A null service skips the upload and calls no callback; this task ignores the retry
            // strategy, the mask and the run flag.
            service?.multipartUploadFile(objectName, localFile.absolutePath, MultipartUploadListener(objectName, orderId, callback))
        } catch (e: Exception) {
            LogUtil.e("MultipartFileUploaderImpl", "$orderId upload error:", e)
            callback?.onFailure(1, e.toString())
        }
    }
}
