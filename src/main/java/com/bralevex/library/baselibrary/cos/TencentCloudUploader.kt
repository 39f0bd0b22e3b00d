/*
 * Uploads local files to a COS bucket through the COS transfer manager and reports state, progress
 * and outcome to a caller's listener. uploadFile checks the path, builds a TransferManager from
 * the service that CosServiceFactory supplies, and starts the upload. It then routes the SDK's
 * state, progress and result callbacks into the listener. The started task is kept in the shared
 * cosXmlTask field, which the state, pause, resume and cancel methods act on, so only the most
 * recently started upload can be controlled. A second uploadFile overload adapts results to a
 * TencentUploadCallback. updateSts fetches an STS response and copies its non-empty bucket name
 * and region into EnvConfigManager.
 */
package com.bralevex.library.baselibrary.cos

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlProgressListener
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.COSXMLUploadTask
import com.tencent.cos.xml.transfer.TransferConfig
import com.tencent.cos.xml.transfer.TransferManager
import com.tencent.cos.xml.transfer.TransferState
import com.tencent.cos.xml.transfer.TransferStateListener
import com.bralevex.library.baselibrary.config.EnvConfigManager
import com.bralevex.library.baselibrary.entity.StsResponse
import com.bralevex.library.baselibrary.http.ApiManager
import com.bralevex.library.baselibrary.http.LxHttpUtil
import com.bralevex.library.baselibrary.http.OssApi
import com.bralevex.library.http.entity.VenusApiException
import com.bralevex.library.http.entity.VenusHttpError
import java.io.File

/**
 * Tencent Cloud upload utility class, for file upload and progress callback
 */
object TencentCloudUploader {

    /**
     * Upload state listener
     */
    interface UploadListener {
        /**
         * Default empty bodies for onStateChanged and onProgress mean an implementer needs only
         * onSuccess and onError, which is all the callback-adapting overload supplies.
         */
        fun onStateChanged(state: TransferState) {}
        fun onSuccess(result: CosXmlResult)
        fun onError(exception: Exception)
        fun onProgress(complete: Long, target: Long) {}
    }

    /**
     * Upload progress listener
     */
    private class UploadProgressListener(val listener: UploadListener) : CosXmlProgressListener {
        /**
         * Forwards the SDK's complete and target counts unchanged, so the caller derives the
         * fraction itself; for example, 512 of 2048 is 25%.
         */
        override fun onProgress(complete: Long, target: Long) {
            listener.onProgress(complete, target)
        }
    }

    /**
     * Tencent Cloud upload task
     */
    var cosXmlTask: COSXMLUploadTask? = null

    /**
     * Upload file
     */
    fun uploadFile(
        context: Context,
        bucketName: String,
        folderName: String?,
        filePath: String,
        listener: UploadListener
    ) {
        // Check if file path is valid
        if (TextUtils.isEmpty(filePath)) {
            // Invalid input is reported through the listener rather than thrown, and no task is
            // stored, so cosXmlTask keeps whatever it held before.
            listener.onError(IllegalArgumentException("File path cannot be empty"))
            return
        }

        // Check if file exists
        val file = File(filePath)
        if (!file.exists()) {
            listener.onError(IllegalArgumentException("File does not exist"))
            return
        }

        // Get COS service
        val cosXmlService = CosServiceFactory.getCosXmlServiceByGetService(context)

        // Initialize TransferConfig
        val transferConfig = TransferConfig.Builder().build()

        // Initialize transfer manager
        val transferManager = TransferManager(cosXmlService, transferConfig)

        // If folder name is empty, use file name
        var key = folderName
        // The key is folderName used whole, not joined with the file name. A folderName of
        // "docs/a.jpg" becomes the key as given, and only a null or empty folderName falls back to
        // the bare file name, such as "a.jpg".
        if (TextUtils.isEmpty(key)) {
            key = file.name
        }

        Log.d("TencentCloudUploader", "Uploading file: $filePath to COS path: $key")

        // Create upload task
        val task = transferManager.upload(bucketName, key, filePath, null)

        // Set upload state listener
        task.setTransferStateListener(object : TransferStateListener {
            override fun onStateChanged(state: TransferState) {
                Log.d("TencentCloudUploader", "Upload state: $state")
                listener.onStateChanged(state)
            }
        })

        // Set upload progress listener
        task.setCosXmlProgressListener(UploadProgressListener(listener))

        // Set upload result listener
        val cosXmlResultListener = object : CosXmlResultListener {
            override fun onFail(
                request: CosXmlRequest,
                clientException: CosXmlClientException?,
                serviceException: CosXmlServiceException?
            ) {
                // Upload failed
                Log.d("TencentCloudUploader", "Upload failed")
                // A failure reported while the task is paused leaves it in cosXmlTask so
                // resumeUpload can still reach it; any other failure clears the field, and later
                // control calls then do nothing.
                if (cosXmlTask?.taskState != TransferState.PAUSED) {
                    cosXmlTask = null
                }
                // The client exception takes precedence over the service exception, and if both
                // are null a generic Exception is passed, so onError never receives null.
                listener.onError(clientException ?: serviceException ?: Exception("Unknown error"))
            }

            override fun onSuccess(request: CosXmlRequest, result: CosXmlResult) {
                // Upload success
                Log.d("TencentCloudUploader", "Upload success")
                cosXmlTask = null
                listener.onSuccess(result)
            }
        }
        task.setCosXmlResultListener(cosXmlResultListener)
        // Stored only after all listeners are attached; this replaces any earlier task reference
        // without cancelling that task.
        cosXmlTask = task
    }

    /**
     * Upload file, reporting the local path and the object's URL
     */
    fun uploadFile(
        context: Context,
        bucketName: String,
        folderName: String?,
        filePath: String,
        callback: TencentUploadCallback
    ) {
        uploadFile(context, bucketName, folderName, filePath, object : UploadListener {
            override fun onSuccess(result: CosXmlResult) {
                // A null accessUrl is reported as an empty string, and every error becomes
                // onFailed with only the path, so the exception itself is not passed on.
                callback.onSuccess(filePath, result.accessUrl ?: "")
            }

            override fun onError(exception: Exception) {
                callback.onFailed(filePath)
            }
        })
    }

    /**
     * Get current upload task state
     */
    fun getCurrentState(): TransferState? {
        return cosXmlTask?.taskState
    }

    /**
     * Pause current upload task
     */
    fun pauseUpload() {
        // Only an IN_PROGRESS task is paused; in any other state, or with no stored task, the call
        // does nothing.
        cosXmlTask?.takeIf { it.taskState == TransferState.IN_PROGRESS }?.pause()
    }

    /**
     * Resume current upload task
     */
    fun resumeUpload() {
        // Only a PAUSED task is resumed; a task that failed while paused is still stored and can
        // be resumed here.
        cosXmlTask?.takeIf { it.taskState == TransferState.PAUSED }?.resume()
    }

    /**
     * Cancel current upload task
     */
    fun cancelUpload() {
        // The field is cleared right after cancelling, so getCurrentState returns null even before
        // the SDK reports the cancellation.
        cosXmlTask?.cancel()
        cosXmlTask = null
    }

    /**
     * Release upload task
     */
    fun release() {
        cosXmlTask?.cancel()
        cosXmlTask = null
    }

    fun updateSts(
        onSuccess: (StsResponse?) -> Unit,
        onError: (VenusHttpError) -> Unit,
        onApiException: (VenusApiException) -> Unit
    ) {
        val ossApi: OssApi? = ApiManager.createOssApi()
        // If createOssApi or sts returns null, no request is made and none of the three callbacks
        // runs.
        ossApi?.sts(2)?.let { call ->
            LxHttpUtil.exec(
                call,
                null,
                false,
                { response -> 
                    response?.bucketName?.let { bucketName ->
                        if (bucketName.isNotEmpty()) {
                            // Only non-empty values overwrite the stored bucket and region, so a
                            // response missing either keeps the earlier setting. onSuccess then
                            // receives the response, which may be null.
                            EnvConfigManager.ossBucketName = bucketName
                        }
                    }
                    response?.regionId?.let { regionId ->
                        if (regionId.isNotEmpty()) {
                            EnvConfigManager.regionId = regionId
                        }
                    }
                    onSuccess(response)
                },
                { onError(it) },
                { onApiException(it) }
            )
        }
    }
}
