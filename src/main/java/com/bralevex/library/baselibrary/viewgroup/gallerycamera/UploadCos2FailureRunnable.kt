/*
 * Reports a failed upload: shows an error toast, then passes RESULT_FAILURE, filePath1 and
 * adapterPosition to the view's callback if set.
 */
package com.bralevex.library.baselibrary.viewgroup.gallerycamera

import com.dorrenor.widget.toast.ToastUtil

class UploadCos2FailureRunnable(private val listener: UploadCosListener2): Runnable {
    override fun run() {
        ToastUtil.show(listener.view.mContext, "网络连接错误，请检查网络状态后重新上传")
        listener.view.callback?.invoke(GalleryCameraManager.RESULT_FAILURE, listener.filePath1, listener.adapterPosition)
    }
}
