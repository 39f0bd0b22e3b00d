/*
 * Uploads one recording file to OSS, with createUploadTask choosing the subclass by type. run
 * checks the UploadConfig and then passes its fields to the subclass's doUpload on the calling
 * thread. A run flag shared with subclasses is set true just before doUpload and cleared by stop,
 * so a looping upload can end early.
 */
package com.bralevex.library.recoder.uploader.oss

import android.text.TextUtils
import com.bralevex.library.recoder.entity.RetryStrategy
import com.bralevex.library.recoder.entity.UploadConfig
import com.bralevex.library.recoder.entity.UploadMask
import com.bralevex.library.recoder.uploader.UploadCallback
import com.bralevex.library.recoder.uploader.oss.impl.AppendUploaderImpl
import com.bralevex.library.recoder.uploader.oss.impl.MultipartFileUploaderImpl
import java.io.File

abstract class UploadOssTask(var config: UploadConfig) : Runnable {
    companion object {
        const val TYPE_APPEND = 2
        const val TYPE_COMPLETE = 3
        /**
         * Returned when the remote object length cannot be read; any negative length ends an
         * append upload.
         */
        const val LEN_EXCEPTION: Long = -1

        fun createUploadTask(config: UploadConfig, type: Int): UploadOssTask {
            return when (type) {
                TYPE_APPEND -> AppendUploaderImpl(config)
                TYPE_COMPLETE -> MultipartFileUploaderImpl(config)
                else -> MultipartFileUploaderImpl(config)
            }
        }
    }

    protected var mRunFlag = false


    /**
     * A false result makes run return without calling the callback, so a missing file or an empty
     * order id ends the task silently.
     */
    private fun verifyConfig(): Boolean {
        if (config.localFile == null) return false
        if (config.localFile?.exists() == false) return false
        if (TextUtils.isEmpty(config.orderId)) return false
        return true
    }

    override fun run() {
        if (!verifyConfig()) {
            return
        }
        // stop takes effect only after this point, because a stop issued before run is overwritten
        // here.
        mRunFlag = true
        doUpload(config.localFile, config.orderId!!, config.retryStrategy, config.uploadMask, config.callback)
    }

    abstract fun doUpload(localFile: File?, orderId: String, retryStrategy: RetryStrategy?, mask: UploadMask, callback: UploadCallback?)

    fun stop() {
        mRunFlag = false
    }
}
