/*
 * Adapts the Alibaba OSS SDK's completion callback to UploadCallback for one upload, built with
 * its object key, order id and callback. On success it logs and forwards the key it was given, not
 * anything read from the result. On failure it logs and forwards code 2 with the error text. With
 * a null callback, only the log entries remain.
 */
package com.bralevex.library.recoder.uploader.oss.impl

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult
import com.alibaba.sdk.android.oss.model.MultipartUploadRequest
import com.bralevex.library.log.LogUtil
import com.bralevex.library.recoder.uploader.UploadCallback

/**
 * Hands the end of a multipart upload to the recording callback: the object key on success, code 2
 * on failure.
 */
internal class MultipartUploadListener(
    private val objectName: String,
    private val orderId: String,
    private val callback: UploadCallback?
) : OSSCompletedCallback<MultipartUploadRequest<*>, CompleteMultipartUploadResult> {

    override fun onSuccess(request: MultipartUploadRequest<*>?, result: CompleteMultipartUploadResult?) {
        LogUtil.i("MultipartUploadListener", "$orderId uploaded $objectName")
        callback?.onSuccess(objectName)
    }

    override fun onFailure(
        request: MultipartUploadRequest<*>?,
        clientException: ClientException?,
        serviceException: ServiceException?
    ) {
        // A client error, which is local or network side, wins over a service error when both are
        // set; with neither set, a fixed message is sent.
        val error = clientException ?: serviceException
        LogUtil.e("MultipartUploadListener", "$orderId upload $objectName failed", error)
        callback?.onFailure(2, error?.toString() ?: "multipart upload failed")
    }
}
