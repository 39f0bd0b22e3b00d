/*
 * Relays upload events to a GalleryCameraView, each handler posting its work through
 * runOnUiThread: success updates the adapter item then reports RESULT_SUCCESS, errors show a toast
 * then report RESULT_FAILURE, progress reports RESULT_PROGRESS.
 */
package com.bralevex.library.baselibrary.viewgroup.gallerycamera

import android.app.Activity
import com.dorrenor.widget.toast.ToastUtil
import com.tencent.cos.xml.model.CosXmlResult
import com.bralevex.library.baselibrary.cos.TencentCloudUploader

class UploadCosListener1 (private val view: GalleryCameraView, private val filePath1: String, private val adapterPosition: Int, private val filePath2: String): TencentCloudUploader.UploadListener {
    /**
     * view.mContext must be an Activity; otherwise the cast throws ClassCastException here and in
     * the other two handlers.
     */
    override fun onSuccess(result: CosXmlResult) {
        (view.mContext as Activity).runOnUiThread {
            view.updateImgAdapter(filePath1, filePath2, adapterPosition)
            view.callback?.invoke(GalleryCameraManager.RESULT_SUCCESS, filePath1, adapterPosition)
        }
    }

    override fun onError(exception: Exception) {
        (view.mContext as Activity).runOnUiThread {
            ToastUtil.show(view.mContext, "网络连接错误，请检查网络状态后重新上传")
            view.callback?.invoke(GalleryCameraManager.RESULT_FAILURE, filePath1, adapterPosition)
        }
    }

    /**
     * complete and target are not forwarded, so the callback learns only that progress occurred,
     * not how much.
     */
    override fun onProgress(complete: Long, target: Long) {
        (view.mContext as Activity).runOnUiThread {
            view.callback?.invoke(GalleryCameraManager.RESULT_PROGRESS, filePath1, adapterPosition)
        }
    }

}
