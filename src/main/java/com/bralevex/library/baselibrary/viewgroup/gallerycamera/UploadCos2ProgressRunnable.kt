/*
 * Forwards an upload-progress event to the view's callback as RESULT_PROGRESS; nothing happens
 * when no callback is set.
 */
package com.bralevex.library.baselibrary.viewgroup.gallerycamera

class UploadCos2ProgressRunnable(private val listener: UploadCosListener2): Runnable {
    override fun run() {
        listener.view.callback?.invoke(GalleryCameraManager.RESULT_PROGRESS, listener.filePath1, listener.adapterPosition)
    }
}
