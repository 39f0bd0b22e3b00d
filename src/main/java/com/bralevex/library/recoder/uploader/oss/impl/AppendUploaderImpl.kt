/*
 * Uploads one local file to an OSS appendable object in chunks of up to 1 MiB. Each pass asks OSS
 * how long the remote object is and appends from that offset. The remote length is the resume
 * point, so a new run continues where an earlier one stopped. The loop ends when the remote length
 * reaches the local length, when the length cannot be read, or when stop clears the run flag.
 */
package com.bralevex.library.recoder.uploader.oss.impl

import android.text.TextUtils
import com.alibaba.sdk.android.oss.ServiceException
import com.bralevex.library.baselibrary.oss.OssServiceManager
import com.bralevex.library.log.LogUtil
import com.bralevex.library.recoder.RecordUtil
import com.bralevex.library.recoder.entity.RetryStrategy
import com.bralevex.library.recoder.entity.UploadConfig
import com.bralevex.library.recoder.entity.UploadMask
import com.bralevex.library.recoder.uploader.UploadCallback
import com.bralevex.library.recoder.uploader.oss.UploadOssTask
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.RandomAccessFile

internal class AppendUploaderImpl(config: UploadConfig) : UploadOssTask(config) {

    override fun doUpload(localFile: File?, orderId: String, retryStrategy: RetryStrategy?, mask: UploadMask, callback: UploadCallback?) {
        if (localFile == null) return
        if (!localFile.exists() || TextUtils.isEmpty(orderId)) {
            LogUtil.i("AppendUploaderImpl", "file not existed")
            return
        }
        try {
            val service = OssServiceManager.getInstance().createOssService()
            val rf = RandomAccessFile(localFile, "r")
            var flag = false
            var nextPos: Long = 0
            val objectName: String = RecordUtil.getOssObj(localFile, orderId)
            while (!flag && mRunFlag) {
                nextPos = try {
                    service?.headObjectLength(objectName) ?: LEN_EXCEPTION
                } catch (e: Exception) {
                    // A 404 means the object does not exist yet: it is reported through onFailure,
                    // but the upload then starts at offset 0.
                    if (e is ServiceException && 404 == e.statusCode) {
                        callback?.onFailure(2, e.toString())
                        0
                    } else {
                        LEN_EXCEPTION
                    }
                }
                if (nextPos < 0) {
                    callback?.onFailure(2, "录音追加上传获取OSS文件长度失败<长度-1>")
                    break
                }
                LogUtil.i("AppendUploaderImpl", "srcLen:" + localFile.length() + ",nextPos:" + nextPos)
                // Example: a 2.5 MiB file with no remote object appends 1 MiB at 0, 1 MiB at 1 MiB
                // and 0.5 MiB at 2 MiB; the fourth pass sees 2.5 MiB remote and sets flag.
                if (nextPos >= localFile.length()) {
                    flag = true
                } else {
                    rf.seek(nextPos)
                    val data = ByteArray(1024 * 1024)
                    val acc = rf.read(data)
                    // Nothing is appended when the read returns no bytes; the loop then asks for
                    // the remote length again.
                    if (acc > 0) {
                        val baos = ByteArrayOutputStream(1024 * 1024)
                        baos.write(data, 0, acc)
                        baos.flush()
                        baos.close()
                        val dataOut = baos.toByteArray()
                        LogUtil.i("AppendUploaderImpl", "appendObj success,startPos:" + nextPos + ",nextPos:" + service?.appendObjectWithByte(objectName, dataOut, nextPos))
                    } else {
                        LogUtil.i("AppendUploaderImpl", "read acc 0 waite seconds to upload again")
                    }
                }
                // Only uploads meant to be deleted afterwards keep appending until the file is fully sent
                if (mask != UploadMask.DELETE_AFTER_UPLOAD) {
                    flag = true
                }
            }
            rf.close()
            // flag stays false when the loop left through the length failure or a cleared run
            // flag, so the length case gives a second onFailure.
            if (flag) {
                callback?.onSuccess(objectName)
            } else {
                callback?.onFailure(2, "追加上传非正常结束")
            }
        } catch (e: Exception) {
            callback?.onFailure(1, e.toString())
            LogUtil.e("AppendUploaderImpl", "upload error:", e)
        }
    }
}
