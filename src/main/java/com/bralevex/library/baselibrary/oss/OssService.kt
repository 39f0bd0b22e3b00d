/*
 * Wraps one OSS client. The three uploadSingleFile overloads all go through putFile and differ
 * only in how they report the result. One reports progress and a status code; the other two report
 * a public object URL to UploadListener or OSSUploadCallback. The head, append, init-multipart and
 * part methods are synchronous SDK calls that block the calling thread; multipartUploadFile is
 * asynchronous.
 */
package com.bralevex.library.baselibrary.oss

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.AppendObjectRequest
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult
import com.alibaba.sdk.android.oss.model.GeneratePresignedUrlRequest
import com.alibaba.sdk.android.oss.model.HeadObjectRequest
import com.alibaba.sdk.android.oss.model.InitiateMultipartUploadRequest
import com.alibaba.sdk.android.oss.model.MultipartUploadRequest
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.alibaba.sdk.android.oss.model.UploadPartRequest
import com.bralevex.library.baselibrary.crash.UploadListener
import com.bralevex.library.log.LogUtil

/**
 * Aliyun OSS operations of the app. The upload calls name their bucket; the object-level calls
 * used by the recorder work on the bucket set through setBucketName.
 */
class OssService(private val mOss: OSS, private var mBucketName: String) {

    companion object {
        private const val TAG = "OssService"

        /** Validity of a signed thumbnail URL: 30 minutes. */
        private const val SIGN_SECONDS = 30 * 60L
    }

    fun setBucketName(bucketName: String) {
        mBucketName = bucketName
    }

    /**
     * Puts one local file as bucket/objectKey; progress and result go to the callback on the SDK's
     * thread. A missing path fails at once.
     */
    private fun putFile(
        bucketName: String,
        objectKey: String,
        path: String?,
        progress: (Long, Long) -> Unit,
        success: () -> Unit,
        failure: (Int, String?) -> Unit
    ) {
        // The early failure uses code -1 and is reported on the caller's thread, not on the SDK's
        // thread.
        if (path.isNullOrEmpty()) {
            failure(-1, "file path is empty")
            return
        }
        val request = PutObjectRequest(bucketName, objectKey, path)
        // Progress arrives as bytes sent and total bytes, e.g. 512000 of 2048000 for a quarter of
        // the file.
        request.setProgressCallback { _, currentSize, totalSize -> progress(currentSize, totalSize) }
        mOss.asyncPutObject(request, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                success()
            }

            override fun onFailure(
                request: PutObjectRequest?,
                clientException: ClientException?,
                serviceException: ServiceException?
            ) {
                // Logs whichever exception is present, the client exception first.
                LogUtil.e(TAG, "upload $objectKey failed", clientException ?: serviceException)
                // The status code comes from the service exception; a client-side error alone
                // gives -1.
                failure(serviceException?.statusCode ?: -1, (clientException ?: serviceException)?.message)
            }
        })
    }

    /**
     * Forwards progress, success and failure unchanged to the UploadFileCallback.
     */
    fun uploadSingleFile(bucketName: String, objectKey: String, path: String?, callback: UploadFileCallback) {
        putFile(bucketName, objectKey, path, { current, max -> callback.progress(current, max) },
            { callback.success() }, { code, message -> callback.failure(code, message) })
    }

    fun uploadSingleFile(bucketName: String, objectKey: String, path: String?, listener: UploadListener) {
        // Progress and the failure code and message are dropped for this listener.
        putFile(bucketName, objectKey, path, { _, _ -> }, {
            // The URL is built from bucket and key only after success, and the same URL goes out
            // as url and radioUrl.
            val url = mOss.presignPublicObjectURL(bucketName, objectKey)
            listener.onSuccess(objectKey, url, url)
        }, { _, _ -> listener.onFailed() })
    }

    fun uploadSingleFile(bucketName: String, objectKey: String, path: String?, callback: OSSUploadCallback) {
        putFile(bucketName, objectKey, path, { _, _ -> }, {
            // Reports the original path together with the object's URL; on failure it reports only
            // the path.
            callback.onUploadSuccess(path, mOss.presignPublicObjectURL(bucketName, objectKey))
        }, { _, _ -> callback.onUploadFailure(path) })
    }

    /**
     * Signed URL of the video's snapshot at 1 s, scaled to width x height; null when it can't be
     * signed.
     */
    fun getVideoImageUrl(bucketName: String, objectKey: String, width: Int, height: Int): String? {
        return try {
            val request = GeneratePresignedUrlRequest(bucketName, objectKey, SIGN_SECONDS)
            // OSS processing: a JPEG snapshot at 1000 ms, scaled in fast mode to the given size,
            // e.g. 320 and 180 give w_320,h_180.
            request.setProcess("video/snapshot,t_1000,f_jpg,w_$width,h_$height,m_fast")
            // The signed URL expires SIGN_SECONDS after signing.
            mOss.presignConstrainedObjectURL(request)
        } catch (e: Exception) {
            LogUtil.e(TAG, "sign $objectKey failed", e)
            null
        }
    }

    /** Current length of the object; a missing object throws ServiceException 404. */
    fun headObjectLength(objectName: String): Long {
        // Reads the length from the object's metadata in mBucketName.
        return mOss.headObject(HeadObjectRequest(mBucketName, objectName)).metadata.contentLength
    }

    /** Appends data at position and returns the next append position. */
    fun appendObjectWithByte(objectName: String, data: ByteArray, position: Long): Long {
        // position must equal the object's current length, 0 for a new object. Passing the
        // returned value to the next call keeps appends contiguous; e.g. 100 bytes appended at 0
        // return 100.
        val request = AppendObjectRequest(mBucketName, objectName, data)
        request.setPosition(position)
        return mOss.appendObject(request).nextPosition
    }

    fun multipartUploadFile(
        objectName: String,
        path: String,
        callback: OSSCompletedCallback<MultipartUploadRequest<*>, CompleteMultipartUploadResult>
    ) {
        // Asynchronous; the SDK splits the file into parts and reports the outcome to callback.
        mOss.asyncMultipartUpload(MultipartUploadRequest<MultipartUploadRequest<*>>(mBucketName, objectName, path), callback)
    }

    /** Starts a multipart upload of objectName and returns its upload id. */
    fun initmultipartStream(objectName: String): String {
        // The returned id is what multipartStream needs for every part of this upload.
        return mOss.initMultipartUpload(InitiateMultipartUploadRequest(mBucketName, objectName)).uploadId
    }

    /** Uploads one part; false when it failed. */
    fun multipartStream(uploadId: String, objectName: String, data: ByteArray, partNumber: Int): Boolean {
        return try {
            val request = UploadPartRequest(mBucketName, objectName, uploadId, partNumber)
            request.partContent = data
            // The part's result is discarded; only success or failure is returned.
            mOss.uploadPart(request)
            true
        } catch (e: Exception) {
            LogUtil.e(TAG, "upload part $partNumber of $objectName failed", e)
            false
        }
    }
}
