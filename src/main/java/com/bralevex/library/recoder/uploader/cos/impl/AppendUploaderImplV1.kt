/*
 * Uploads a local file to COS by appending it, in chunks of at most 1 MiB, to one appendable
 * object keyed from the file and order id. Each loop round asks the server for the object's
 * current length with HeadObject and uses that length as the resume offset. It then reads the
 * local file from that offset and sends an AppendObject at that position. Finally it checks that
 * the returned next position equals the offset plus the bytes sent. Rounds repeat while the
 * inherited mRunFlag stays true, and only DELETE_AFTER_UPLOAD mode keeps going until the object
 * catches up with the file.
 */
package com.bralevex.library.recoder.uploader.cos.impl

import android.text.TextUtils
import android.util.Log
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.model.`object`.AppendObjectRequest
import com.tencent.cos.xml.model.`object`.HeadObjectRequest
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.config.EnvConfigManager
import com.bralevex.library.baselibrary.cos.CosServiceFactory
import com.bralevex.library.recoder.RecordUtil
import com.bralevex.library.recoder.entity.RetryStrategy
import com.bralevex.library.recoder.entity.UploadConfig
import com.bralevex.library.recoder.entity.UploadMask
import com.bralevex.library.recoder.uploader.UploadCallback
import com.bralevex.library.recoder.uploader.cos.UploadCosTask
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile

class AppendUploaderImplV1(config: UploadConfig) : UploadCosTask(config) {
    private val TAG = "AppendUploaderImpl"
    override fun doUpload(
        localFile: File?,
        orderId: String,
        retryStrategy: RetryStrategy?,
        mask: UploadMask,
        callback: UploadCallback?
    ) {
        if (localFile == null) return
        // As in the single-shot uploader, a missing file or an empty order id returns without any
        // callback.
        if (!localFile.exists() || TextUtils.isEmpty(orderId)) {
            Log.i(TAG, "file not existed")
            return
        }
        try {
            val cosXmlService = CosServiceFactory.getCosXmlServiceByGetService(BaseApplication.appContext)
            val bucket = EnvConfigManager.ossBucketName

            // The file is opened read-only so it can seek to the server-reported offset, and it is
            // closed after the loop on the normal exit path.
            val file = RandomAccessFile(localFile, "r")
            val key = RecordUtil.getOssObj(localFile, orderId)
            // This flag is set only when a round finishes normally. After the loop it chooses
            // between onSuccess and the generic failure, so a break that leaves it false produces
            // that second failure report as well.
            var isSrcReadEnd = false
            // With a 2.5 MiB file, no existing object and DELETE_AFTER_UPLOAD mode, round one
            // heads 0 and appends 1,048,576 bytes, and round two heads 1,048,576 and appends
            // another 1 MiB. Round three appends the last 524,288 bytes, and round four sees the
            // object length equal to the file length and ends with success.
            while (!isSrcReadEnd && mRunFlag) {
                try {
                    // Step 1: 获取对象信息
                    val srcMeta = try {
                        val headRequest = HeadObjectRequest(bucket, key)
                        val headResult = cosXmlService.headObject(headRequest)
                        // For an appendable object, Content-Length is its current size, which is
                        // the only position the server accepts for the next append.
                        val metaSize = headResult.getHeader("Content-Length")?.toLongOrNull()
                        // No length together with a 404 means a fresh object, so appending starts
                        // at 0. No length with any other status becomes -1, which Step 2 turns
                        // into a failure.
                        if (metaSize == null && headResult.httpCode == 404) {
                            0L  // 对象不存在
                        } else if (metaSize == null) {
                            -1L  // 其他错误
                        } else {
                            metaSize
                        }
                    } catch (e: CosXmlServiceException) {
                        // A 404 thrown as a service exception is also treated as a new object at
                        // offset 0. Any other status is reported using the error code as an int
                        // when it parses, else -1.
                        if (e.statusCode == 404) {
                            0L  // 对象不存在
                        } else {
                            if (callback != null) {
                                callback.onFailure(
                                    e.errorCode?.toIntOrNull() ?: -1,
                                    "HeadObject failed: ${e.message}"
                                )
                            }
                            break
                        }
                    } catch (e: CosXmlClientException) {
                        if (callback != null) {
                            callback.onFailure(-1, "HeadObject client error: ${e.message}")
                        }
                        break
                    }

                    // Step 2: 获取目标文件大小
                    val targetLen = if (srcMeta == -1L) {
                        if (callback != null) {
                            callback.onFailure(-1, "获取文件长度失败")
                        }
                        break
                    } else {
                        srcMeta
                    }

                    // Step 3: 数据上传
                    Log.i(TAG, "srcLen:${localFile.length()}, nextPos:$targetLen")
                    // An offset at or beyond the local length means everything is already on the
                    // server, so the round counts as complete.
                    if (targetLen < localFile.length()) {
                        var nextPos = targetLen
                        try {
                            file.seek(nextPos)
                            // Each round allocates a fresh 1 MiB buffer. The read may fill less
                            // than that, so only the first readSize bytes are sent through copyOf.
                            val buffer = ByteArray(1024 * 1024)
                            val readSize = file.read(buffer)
                            if (readSize <= 0) {
                                Log.i(TAG, "读取到文件末尾")
                            } else {
                                val appendRequest = AppendObjectRequest(
                                    bucket,
                                    key,
                                    buffer.copyOf(readSize),
                                    nextPos
                                ).apply {
                                    setSign(600)
                                }
                                val result = cosXmlService.appendObject(appendRequest)
                                val nextAppendPosition = result.nextAppendPosition
                                val actualPos = nextAppendPosition?.toLongOrNull()

                                if (actualPos == null) {
                                    if (callback != null) {
                                        callback.onFailure(-1, "无效的nextPosition: $nextAppendPosition")
                                    }
                                    break
                                }

                                Log.i(TAG, "Append success: $nextPos → $actualPos")
                                nextPos += readSize  // 更新为实际下一次追加位置
                                // The server's next position must equal the offset plus the bytes
                                // sent. For example, an offset of 1,048,576 with 524,288 bytes
                                // must return 1,572,864; any other value means object and file are
                                // out of step, and the upload fails.
                                if (actualPos != nextPos) {
                                    if (callback != null) {
                                        callback.onFailure(-1, "位置不连续: expected=$nextPos, actual=$actualPos")
                                    }
                                    break
                                }
                                Log.e(TAG, """
                                |====== 上传调试信息 ======
                                |当前对象: $key
                                |预期位置: $nextPos
                                |实际位置: $actualPos
                                |本次上传大小: ${readSize}bytes
                                |对象总大小: ${localFile.length()}bytes
                                """.trimMargin())
                            }
                        } catch (e: CosXmlServiceException) {
                            when (e.errorCode) {
                                "PositionNotEqualToLength" -> {
                                    Log.w(TAG, "位置冲突，需要重试")
                                }
                                else -> {
                                    if (callback != null) {
                                        callback.onFailure(
                                            e.errorCode?.toIntOrNull() ?: -1,
                                            "AppendObject failed: ${e.message}"
                                        )
                                    }
                                    break
                                }
                            }
                        } catch (e: CosXmlClientException) {
                            if (callback != null) {
                                callback.onFailure(-1, "AppendObject client error: ${e.message}")
                            }
                            break
                        } catch (e: IOException) {
                            if (callback != null) {
                                callback.onFailure(-1, "文件读取错误: ${e.message}")
                            }
                            break
                        }
                        // 仅 DELETE_AFTER_UPLOAD 模式继续追加，其余模式一轮后结束
                        if (mask != UploadMask.DELETE_AFTER_UPLOAD) {
                            // Outside DELETE_AFTER_UPLOAD mode, a doUpload call therefore appends
                            // at most one 1 MiB chunk, even when the file is larger.
                            isSrcReadEnd = true
                        }
                    } else {
                        isSrcReadEnd = true
                    }
                } catch (e: Exception) {
                    if (callback != null) {
                        callback.onFailure(
                            -1,
                            "全局异常: ${e.javaClass.simpleName} - ${e.message}"
                        )
                    }
                    Log.e(TAG, "Upload error", e)
                    return
                }
            }
            file.close()

            if (isSrcReadEnd) {
                if (callback != null) {
                    callback.onSuccess(key)
                }
            } else {
                if (callback != null) {
                    callback.onFailure(-1, "追加上传非正常终止")
                }
            }
        } catch (e: Exception) {
            if (callback != null) {
                callback.onFailure(
                    -1,
                    "全局异常: ${e.javaClass.simpleName} - ${e.message}"
                )
            }
            Log.e(TAG, "Upload error", e)
            return
        }
    }

}
