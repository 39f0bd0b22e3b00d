/*
 * Finds recorded audio files on disk for each order and starts an append upload task for each on
 * the pool inherited from BaseUploader. uploadAllAudio treats each entry of the recording
 * directory as an order id and calls uploadOrderAudio. That method deletes empty folders and
 * zero-length files and passes the rest to prepareUploadToOSS. A success callback sends the
 * returned object name and the order id to the backend through UploadUtil.uploadApi, then marks
 * the file path in an in-memory cache. Later UPLOAD_ONLY uploads of that path then skip the
 * callback. Every task is kept in a list so onDestroy can stop them all.
 */
package com.bralevex.library.recoder.uploader.oss

import com.bralevex.library.log.LogUtil
import com.bralevex.library.recoder.RecordUtil
import com.bralevex.library.recoder.entity.RetryStrategy
import com.bralevex.library.recoder.entity.UploadAudioLog
import com.bralevex.library.recoder.entity.UploadConfig
import com.bralevex.library.recoder.entity.UploadMask
import com.bralevex.library.recoder.uploader.BaseUploader
import com.bralevex.library.recoder.uploader.UploadCallback
import com.bralevex.library.recoder.uploader.UploadUtil
import com.bralevex.library.util.base.DateUtils
import com.bralevex.library.util.file.FileHelper
import com.bralevex.venus.logserver.VenusLogger
import java.io.File
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

internal object VenusOssUploader : BaseUploader() {

    private val TAG = "VenusOssUploader"
    /**
     * Maps an absolute file path to false once its upload was reported; a missing entry means the
     * report is still due. Being held in memory only, it starts empty in each process.
     */
    private val mUploadCache: MutableMap<String, Boolean> = ConcurrentHashMap()
    private val mWorkerList: MutableList<UploadOssTask> = arrayListOf()

    internal fun createUrlAndUploadToApi(url: String, config: UploadConfig) {
        UploadUtil.uploadApi(url, config.orderId
                ?: "", UploadApiCallback(config))
    }

    private fun ifNeedNotifyToBackendAtFirst(localFile: File): Boolean {
        return mUploadCache[localFile.absolutePath] ?: true
    }

    internal fun makeNotifyTagDumb(localFile: File) {
        mUploadCache[localFile.absolutePath] = false
    }

    private fun prepareUploadToOSS(audioFile: File, orderId: String, retryStrategy: RetryStrategy? = null, mask: UploadMask) {
        val config = UploadConfig().apply {
            this.localFile = audioFile
            this.orderId = orderId
            this.retryStrategy = retryStrategy
            this.uploadMask = mask
        }
        // Without a callback the task still uploads but reports nothing, so a path already marked
        // false and sent with UPLOAD_ONLY is uploaded silently.
        if (ifNeedNotifyToBackendAtFirst(audioFile) || mask == UploadMask.DELETE_AFTER_UPLOAD) {
            config.callback = object : UploadCallback {
                override fun onFailure(code: Int, msg: String) {
                    VenusLogger.write(UploadAudioLog(msg, orderId))
                    // Calls from uploadOrderAudio pass no retryStrategy, so their failures take
                    // the else branch.
                    if (retryStrategy != null) {
                        LogUtil.d(TAG, "OSS上传失败 path=$audioFile, orderId=$orderId")
                    } else {
                        LogUtil.d(TAG, "OSS默认第二次上传失败，忽略")
                    }
                }

                override fun onSuccess(url: String) {
                    LogUtil.d(TAG, "OSS上传成功 file path=$audioFile, orderId=$orderId")
                    createUrlAndUploadToApi(url, config)
                    makeNotifyTagDumb(audioFile)
                }
            }
        }
        // The append uploader is used whatever the mask is.
        val task = UploadOssTask.createUploadTask(config, UploadOssTask.TYPE_APPEND)
        mWorkerList.add(task)
        mPool.execute(task)
    }

    fun onDestroy() {
        // Stopping only clears each task's run flag, which an append task checks before its next
        // chunk; a task already past its loop finishes as usual.
        mWorkerList.forEach { task ->
            task.stop()
        }
    }

    fun uploadAllAudio(listExcept: List<String> = emptyList()) {
        val rootDir = RecordUtil.recordFileDir
        if (!FileHelper.checkDir(rootDir)) {
            LogUtil.i(TAG, "dir not existed")
            return
        }
        val files: Array<File>? = rootDir.listFiles()
        if (files == null || files.isEmpty()) {
            LogUtil.i(TAG, "没有检测到录音文件夹存在")
            return
        }
        for (file in files) {
            var mask = UploadMask.DELETE_AFTER_UPLOAD
            // Only names in listExcept get UPLOAD_ONLY; every other directory is uploaded with
            // DELETE_AFTER_UPLOAD.
            if (listExcept.contains(file.name)) mask = if (file.name.isNotEmpty()) UploadMask.UPLOAD_ONLY else mask
            uploadOrderAudio(file.name, mask)
        }
    }

    fun uploadOrderAudio(orderId: String, mask: UploadMask) {
        val dir: File? = RecordUtil.getUploadAudioDir(orderId)
        // Nothing happens when the order folder is missing.
        if (FileHelper.checkDir(dir) && dir != null) {
            val files: Array<File>? = dir.listFiles()
            if (files == null || files.isEmpty()) {
                LogUtil.i(TAG, "文件夹<$dir>没有检测到录音存在，删除文件夹")
                FileHelper.deleteDirOrFile(dir)
                return
            }
            for (file in files) {
                // Zero-length files are deleted rather than uploaded.
                if (file.length() > 0) {
                    val cur = System.currentTimeMillis()
                    val lastModify = file.lastModified()
                    val sdf = DateUtils.date2String(Date(lastModify))
                    LogUtil.i(TAG, ("录音上传 :" + file.absolutePath + ", 最后修改日期" + sdf))
                    prepareUploadToOSS(file, orderId, mask = mask)
                } else {
                    FileHelper.deleteFile(file)
                }
            }
        }
    }
}
