/*
 * Sends a recording's uploaded URL to the backend report API for an order, in the "tape" field of
 * the request body, and passes the outcome to an optional listener.
 */
package com.bralevex.library.recoder.uploader

import android.util.ArrayMap
import com.bralevex.library.baselibrary.http.RequestUtil
import com.bralevex.library.baselibrary.http.exec
import com.bralevex.library.log.LogUtil
import com.bralevex.library.recoder.http.ApiManager

object UploadUtil {
    fun uploadApi(url: String, orderId: String, callback: ApiUploadFileListener?) {
        val api = ApiManager.createReportApi()
        val params = ArrayMap<String, String>()
        params["tape"] = url
        val body = RequestUtil.create(params)
        // If createReportApi returns null, the safe-call chain stops here, so no request is sent
        // and neither listener method is called.
        api?.reportUrl(orderId, body)?.exec(null, {
            callback?.onSuccess()
            LogUtil.i("录音上传接口更新成功")
        }, {
            // A missing error code is passed on as -1.
            callback?.onError(it.errorCode ?: -1)
            LogUtil.i("录音上传接口更新失败${it.msg}")
        }, {
            callback?.onError(it.code)
            LogUtil.i("录音上传接口更新失败${it.msg}")
        })
    }
}
