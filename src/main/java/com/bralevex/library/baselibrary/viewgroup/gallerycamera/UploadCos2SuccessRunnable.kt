/*
 * Handles a finished upload: first updates the adapter item at adapterPosition from both paths,
 * then reports RESULT_SUCCESS with filePath1 to the callback.
 */
package com.bralevex.library.baselibrary.viewgroup.gallerycamera

class UploadCos2SuccessRunnable(private val listener: UploadCosListener2): Runnable {
    override fun run() {
        listener.view.updateImgAdapter(listener.filePath1, listener.filePath2, listener.adapterPosition)
        listener.view.callback?.invoke(GalleryCameraManager.RESULT_SUCCESS, listener.filePath1, listener.adapterPosition)
    }
}
