/*
 * Base runnable for uploading one local recording. run first checks the config, then sets the
 * running flag and hands the file, order id, retry strategy, mask and callback to the subclass's
 * doUpload. The companion factory always builds the append-based implementation. stop only clears
 * mRunFlag, which doUpload implementations can read to end early.
 */
package com.bralevex.library.recoder.uploader.cos

import android.text.TextUtils
import com.bralevex.library.recoder.entity.RetryStrategy
import com.bralevex.library.recoder.entity.UploadConfig
import com.bralevex.library.recoder.entity.UploadMask
import com.bralevex.library.recoder.uploader.UploadCallback
import com.bralevex.library.recoder.uploader.cos.impl.AppendUploaderImpl
import java.io.File

abstract class UploadCosTask(var config: UploadConfig) : Runnable {

    companion object {

        fun createUploadTask(config: UploadConfig): UploadCosTask = AppendUploaderImpl(config)

        const val LEN_EXCEPTION = -1L
    }

    protected var mRunFlag = false

    /**
     * Returns false when the file is null or not on disk, or when the order id is null or empty,
     * so the orderId!! in run cannot throw.
     */
    private fun verifyConfig(): Boolean {
        if (null == config.localFile) {
            return false
        }
        if (null != config.localFile && !config.localFile!!.exists()) {
            return false
        }
        return !TextUtils.isEmpty(config.orderId)
    }

    override fun run() {
        if (!verifyConfig()) {
            return
        }
        mRunFlag = true
        doUpload(
            config.localFile,
            config.orderId!!,
            config.retryStrategy,
            config.uploadMask,
            config.callback
        )
    }

    abstract fun doUpload(
        localFile: File?,
        orderId: String,
        retryStrategy: RetryStrategy?,
        mask: UploadMask,
        callback: UploadCallback?
    )

    fun stop() {
        mRunFlag = false
    }
}
