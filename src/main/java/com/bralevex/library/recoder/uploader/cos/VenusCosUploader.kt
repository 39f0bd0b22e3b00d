/*
 * Scans the recording folders and queues each non-empty audio file as a COS upload task on the
 * shared pool. After a successful upload it reports the returned URL to the backend, and deletes
 * the local file only if the mask asks for it. uploadAllAudio walks the record directory and
 * treats each entry name as an order id; uploadOrderAudio then queues every file in that order's
 * folder. mUploadCache records per path whether a success callback is still wanted. onDestroy
 * stops every task queued so far.
 */
package com.bralevex.library.recoder.uploader.cos

import com.bralevex.library.log.LogUtil
import com.bralevex.library.recoder.RecordUtil
import com.bralevex.library.recoder.entity.RetryStrategy
import com.bralevex.library.recoder.entity.UploadAudioLog
import com.bralevex.library.recoder.entity.UploadConfig
import com.bralevex.library.recoder.entity.UploadMask
import com.bralevex.library.recoder.uploader.ApiUploadFileListener
import com.bralevex.library.recoder.uploader.BaseUploader
import com.bralevex.library.recoder.uploader.UploadCallback
import com.bralevex.library.recoder.uploader.UploadUtil
import com.bralevex.library.util.base.DateUtils
import com.bralevex.library.util.file.FileHelper
import com.bralevex.venus.logserver.VenusLogger
import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

object VenusCosUploader : BaseUploader() {
    private const val TAG = "VenusCosUploader"

    /**
     * Keyed by absolute path. A missing entry counts as true, so a file gets a callback until its
     * first successful upload.
     */
    private val mUploadCache = ConcurrentHashMap<String, Boolean>()
    private val mWorkerList = ArrayList<UploadCosTask>()

    private fun ifNeedNotifyToBackendAtFirst(localFile: File): Boolean =
        mUploadCache[localFile.absolutePath] ?: true

    private fun prepareUploadToCOS(
        audioFile: File,
        orderId: String,
        retryStrategy: RetryStrategy? = null,
        mask: UploadMask
    ) {
        val config = UploadConfig()
        config.localFile = audioFile
        config.orderId = orderId
        config.retryStrategy = retryStrategy
        config.uploadMask = mask
        // Example: an UPLOAD_ONLY file that already succeeded gets a null callback, so it is
        // uploaded again but its URL is not reported. DELETE_AFTER_UPLOAD files always get a
        // callback.
        if (ifNeedNotifyToBackendAtFirst(audioFile) || UploadMask.DELETE_AFTER_UPLOAD == mask) {
            config.callback = object : UploadCallback {
                override fun onFailure(code: Int, msg: String) {
                    VenusLogger.write(UploadAudioLog(msg, orderId))
                    // uploadOrderAudio always passes null here, so failures from that path take
                    // the second log branch.
                    if (retryStrategy != null) {
                        LogUtil.d(
                            TAG,
                            "COS上传失败 path=${audioFile}, orderId=$orderId"
                        )
                    } else {
                        LogUtil.d(TAG, "COS默认第二次上传失败，忽略")
                    }
                }

                override fun onSuccess(url: String) {
                    LogUtil.d(
                        TAG,
                        "COS上传成功 file path=${audioFile}, orderId=$orderId"
                    )
                    // The URL is reported first; the path is then set to false so later
                    // UPLOAD_ONLY passes skip the callback.
                    createUrlAndUploadToApi(url, config)
                    makeNotifyTagDumb(audioFile)
                }
            }
        }
        val task = UploadCosTask.createUploadTask(config)
        mWorkerList.add(task)
        mPool.execute(task)
    }

    internal fun createUrlAndUploadToApi(url: String, config: UploadConfig) {
        val orderId = config.orderId
        // A null order id is sent as an empty string.
        UploadUtil.uploadApi(url, orderId ?: "", object : ApiUploadFileListener {
            override fun onSuccess() {
                // The local audio is only removed once the backend has received its URL
                if (config.uploadMask == UploadMask.DELETE_AFTER_UPLOAD) {
                    config.localFile?.let { FileHelper.deleteFile(it) }
                }
            }

            // Errors are ignored, so the local file stays on disk.
            override fun onError(code: Int) {
            }
        })
    }

    internal fun makeNotifyTagDumb(localFile: File) {
        val key = localFile.absolutePath
        mUploadCache[key] = false
    }


    fun onDestroy() {
        for (item in mWorkerList) {
            item.stop()
        }
    }

    fun uploadAllAudio(
        listExcept: List<String> = emptyList()
    ) {
        val dir = RecordUtil.recordFileDir
        if (!FileHelper.checkDir(dir)) {
            LogUtil.i(TAG, "dir not existed")
            return
        }
        val files = dir.listFiles()
        if (files != null && files.isNotEmpty()) {
            files.forEach {
                // Example: with listExcept = ["A"], entry A is uploaded as UPLOAD_ONLY and kept,
                // while entry B uses DELETE_AFTER_UPLOAD.
                var mask = UploadMask.DELETE_AFTER_UPLOAD
                if (listExcept.contains(it.name)) {
                    if (it.name.isNotEmpty()) {
                        mask = UploadMask.UPLOAD_ONLY
                    }
                }
                // The entry's name is used as the order id.
                uploadOrderAudio(it.name, mask)
            }
        } else {
            LogUtil.i(TAG, "没有检测到录音文件夹存在")
        }
    }

    fun uploadOrderAudio(
        orderId: String,
        mask: UploadMask
    ) {
        val dir = RecordUtil.getUploadAudioDir(orderId)
        if (FileHelper.checkDir(dir)) {
            dir?.let { p ->
                val files = p.listFiles()
                // An order folder with no files is deleted.
                if (files == null || files.isEmpty()) {
                    LogUtil.i(TAG, "文件夹<$dir>没有检测到录音存在，删除文件夹")
                    FileHelper.deleteDirOrFile(dir)
                } else {
                    files.forEach {
                        // Zero-length files are deleted instead of uploaded.
                        if (it.length() > 0) {
                            val lastModifiedData = it.lastModified()
                            val lastModifiedStr =
                                DateUtils.date2String(Date(lastModifiedData))
                            LogUtil.i(TAG, "录音上传 :${it.absolutePath}, 最后修改日期$lastModifiedStr")
                            prepareUploadToCOS(it, orderId, null, mask)
                        } else {
                            FileHelper.deleteFile(it)
                        }
                    }
                }
            }
        }
    }
}
