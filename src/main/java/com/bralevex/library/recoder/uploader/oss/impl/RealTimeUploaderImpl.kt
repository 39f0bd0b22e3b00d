/*
 * Streams a file that is still being recorded to OSS as a multipart upload. Every 10 seconds it
 * checks whether a full part of BUFF_SIZE bytes lies beyond the uploaded position. While
 * VenusRecorder reports it is started, the task waits for enough data; once recording stops, it
 * sends the remaining tail and leaves the loop. Finally it sends part 1 again from the start of
 * the file.
 */
package com.bralevex.library.recoder.uploader.oss.impl

import android.text.TextUtils
import com.alibaba.sdk.android.oss.model.PartETag
import com.bralevex.library.baselibrary.oss.OssService
import com.bralevex.library.baselibrary.oss.OssServiceManager
import com.bralevex.library.log.LogUtil
import com.bralevex.library.recoder.RecordUtil
import com.bralevex.library.recoder.event.URLReportEvent
import com.bralevex.library.recoder.recorder.VenusRecorder
import org.greenrobot.eventbus.EventBus
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.RandomAccessFile

class RealTimeUploaderImpl(var mFile: File?, var mOrderId: String) : Runnable {
    companion object {
        private const val UPLOADID = "uploadId"
        /**
         * Part size scales with the recorder's bit rate; at 64000 it is 64 * 10 * 1024 = 655360
         * bytes. It is computed once, when the class is first loaded.
         */
        var BUFF_SIZE = VenusRecorder.getBitRate() / 1000 * 10 * 1024
    }

    private fun createUrl(objName: String, mOss: OssService) {
        EventBus.getDefault().post(URLReportEvent(mOrderId, objName))
        LogUtil.i("RealTimeUploaderImpl", "create objUrl obj:$objName,url:$objName")
    }

    override fun run() {
        val mFile = this.mFile ?: return
        if (!mFile.exists() || TextUtils.isEmpty(mOrderId)) {
            LogUtil.i("RealTimeUploaderImpl", "file not existed")
            return
        }
        try {
            LogUtil.i("RealTimeUploaderImpl", "realtime upload:", mFile.absolutePath)
            val eTags = ArrayList<PartETag>()
            var ossObj = RecordUtil.getOssObj(mFile, mOrderId)
            val mOss = OssServiceManager.getInstance().createOssService()
            var acc: Int
            val rf = RandomAccessFile(mFile, "r")
            val uploadId = mOss!!.initmultipartStream(ossObj)
            var index = 1
            var startPos: Long = 0
            var nextPos: Long
            var finished = false
            // Each pass sleeps first, so even a finished recording waits 10 seconds per part.
            while (!finished) {
                waiteSleep()
                nextPos = startPos + BUFF_SIZE
                // Example with BUFF_SIZE 655360: at startPos 0 with a file of 500000 bytes, the
                // loop waits while recording; after recording stops, nextPos becomes 500000, and
                // if that part succeeds the loop ends.
                if (mFile.length() < nextPos) {
                    if (VenusRecorder.isStarted()) {
                        LogUtil.i("RealTimeUploaderImpl", "waite for recoder")
                        continue
                    }
                    nextPos = mFile.length()
                    finished = true
                }
                rf.seek(startPos)
                // Reads at most BUFF_SIZE bytes, so after recording stops the final part holds
                // whatever lies between startPos and the end of the file.
                val data = ByteArray(BUFF_SIZE)
                acc = rf.read(data)
                if (acc > 0) {
                    val baos = ByteArrayOutputStream(BUFF_SIZE)
                    baos.write(data, 0, acc)
                    baos.flush()
                    baos.close()
                    val dataOut = baos.toByteArray()
                    // The part number and position advance only when the upload succeeds, so a
                    // failed part is sent again on the next pass.
                    val result = mOss.multipartStream(uploadId, ossObj, dataOut, index)
                    if (result) {
                        LogUtil.i("RealTimeUploaderImpl", "upload success,startPos:" + startPos + ",nextPos:" + (startPos + acc))
                        index++
                        startPos += acc
                    } else {
                        LogUtil.i("RealTimeUploaderImpl", "multipartStream error")
                        // Clearing finished after a failed part makes the loop run again, and the
                        // recorder check can set it once more on the next pass.
                        finished = false
                    }
                } else {
                    LogUtil.i("RealTimeUploaderImpl", "read acc 0 waite seconds to upload again")
                }
            }
            // Part 1 is replaced by the file's first BUFF_SIZE bytes as they are now, so changes
            // made to the start of the file during recording reach the object.
            rf.seek(0)
            val hData = ByteArray(BUFF_SIZE)
            val hAcc = rf.read(hData)
            val baos = ByteArrayOutputStream(BUFF_SIZE)
            baos.write(hData, 0, hAcc)
            baos.flush()
            baos.close()
            if (mOss.multipartStream(uploadId, ossObj, baos.toByteArray(), 1)) LogUtil.i("RealTimeUploaderImpl", "modify head success len:", hAcc)
        } catch (e: Exception) {
            LogUtil.e("RealTimeUploaderImpl", "upload error:", e)
        }
    }

    //10秒
    private fun waiteSleep() {
        // An interrupt is swallowed here, so interrupting the thread does not stop the upload
        // loop.
        try {
            Thread.sleep(10000L)
        } catch (e: Exception) {
        }
    }
}
