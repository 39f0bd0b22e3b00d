/*
 * Uploads each path to Tencent COS or Aliyun OSS, as UploadConfig chooses, and collects one
 * UploadResult per path. Every upload callback posts its result to the main thread, where the list
 * grows. When the list holds as many results as there are paths, callback receives it once.
 * Uploads run side by side, so results come in finishing order, not in the order of paths.
 */
package com.bralevex.library

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.cos.TencentCloudUploader
import com.bralevex.library.baselibrary.cos.TencentUploadCallback
import com.bralevex.library.baselibrary.oss.OSSUploadCallback
import com.bralevex.library.baselibrary.oss.OssServiceManager

/**
 * Uploads a batch of local files to cloud storage and reports, on the main thread and once every
 * file has finished, one [UploadResult] per file.
 */
class UploadViewModel : ViewModel() {

    /**
     * url holds the cloud path on success and is null on failure; path is always the caller's
     * original path.
     */
    data class UploadResult(val path: String, val url: String?, val status: String)

    companion object {
        const val STATUS_SUCCESS = "upload_status_success"
        const val STATUS_FAIL = "upload_status_fail"
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    fun upload(paths: List<String>, config: UploadConfig, callback: (List<UploadResult>) -> Unit) {
        // An empty batch answers at once, because no upload would ever reach the count that fires
        // callback.
        if (paths.isEmpty()) {
            callback(emptyList())
            return
        }
        val results = ArrayList<UploadResult>()
        // Posting every add to the main thread means results is only touched there, so no lock is
        // needed.
        val done: (UploadResult) -> Unit = { result ->
            mainHandler.post {
                results.add(result)
                // For example, three paths where two succeed and one fails give one list of three
                // results, sent when the third result arrives.
                if (results.size == paths.size) callback(results)
            }
        }
        paths.forEach { path ->
            val objectKey = config.objectKey + "/" + path.substring(path.lastIndexOf("/") + 1)
            if (config.useTencentCloud) {
                TencentCloudUploader.uploadFile(BaseApplication.appContext, config.bucketName, objectKey, path,
                    object : TencentUploadCallback() {
                        override fun onSuccess(srcPath: String, cloudPath: String) {
                            done(UploadResult(path, cloudPath, STATUS_SUCCESS))
                        }

                        override fun onFailed(filePath: String) {
                            done(UploadResult(path, null, STATUS_FAIL))
                        }
                    })
            } else {
                // A new OSS service is made for each file; when none can be made, that file fails
                // at once without an upload.
                val service = OssServiceManager.getInstance().createOssService()
                if (service == null) {
                    done(UploadResult(path, null, STATUS_FAIL))
                } else {
                    service.uploadSingleFile(config.bucketName, objectKey, path, object : OSSUploadCallback {
                        override fun onUploadSuccess(srcPath: String?, cosPath: String?) {
                            done(UploadResult(path, cosPath, STATUS_SUCCESS))
                        }

                        override fun onUploadFailure(srcPath: String?) {
                            done(UploadResult(path, null, STATUS_FAIL))
                        }
                    })
                }
            }
        }
    }
}
