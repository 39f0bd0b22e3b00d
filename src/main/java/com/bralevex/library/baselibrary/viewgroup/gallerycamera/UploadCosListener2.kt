/*
 * Upload callback for one GalleryCameraView slot. It carries the slot's file paths and adapter
 * position for the runnables that update the slot.
 */
package com.bralevex.library.baselibrary.viewgroup.gallerycamera

import com.bralevex.library.baselibrary.cos.TencentCloudUploader
import com.tencent.cos.xml.model.CosXmlResult

/**
 * Like UploadCosListener1, but each result is posted to the view's thread through the
 * UploadCos2*Runnable classes, so any context works, not only an Activity.
 */
class UploadCosListener2(
    val view: GalleryCameraView,
    val filePath1: String,
    val adapterPosition: Int,
    val filePath2: String
) : TencentCloudUploader.UploadListener {

    /**
     * Posting moves the handling onto the view's UI thread, whatever thread the uploader calls
     * from. Each callback creates a new runnable that holds this listener.
     */
    override fun onSuccess(result: CosXmlResult) {
        view.post(UploadCos2SuccessRunnable(this))
    }

    override fun onError(exception: Exception) {
        view.post(UploadCos2FailureRunnable(this))
    }

    override fun onProgress(complete: Long, target: Long) {
        view.post(UploadCos2ProgressRunnable(this))
    }
}
