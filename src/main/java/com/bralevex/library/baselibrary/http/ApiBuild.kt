/*
 * Runs one Retrofit call with an HttpResult body and routes its outcome to registered callbacks.
 * Callers set the call, register onSuccess, onFailed and onFinish handlers, then call safeExecute.
 * The blocking execute runs inside launchDefault, and results reach the callbacks through
 * withMainContext. Only code 200 with a "success" message counts as success. Other responses and
 * every thrown exception go to the failure callback, and the finish callback follows both.
 */
package com.bralevex.library.baselibrary.http

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralevex.library.http.api.FailResult
import com.bralevex.library.http.extens.launchDefault
import com.bralevex.library.http.extens.withMainContext
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import kotlinx.coroutines.GlobalScope

class ApiBuild<T>(val model: ViewModel? = null) {

    var method: retrofit2.Call<HttpResult<T>>? = null

    // JvmName keeps it apart from the property's own JVM setter.
    @JvmName("setMethodCall")
    fun setMethod(call: retrofit2.Call<HttpResult<T>>) {
        method = call
    }

    private var mFailedCall: ((FailResult<T>) -> Unit)? = null

    private var mSuccessCall: ((T?) -> Unit)? = null

    private var mCacheCall: ((Int) -> Unit)? = null

    private var mFinishCall: (() -> Unit)? = null

    fun onDataLoadStatus(cacheCall: (Int) -> Unit) {
        mCacheCall = cacheCall
    }

    fun onFailed(failedCall: (FailResult<T>) -> Unit) {
        mFailedCall = failedCall
    }

    fun onFinish(finishCall: () -> Unit) {
        mFinishCall = finishCall
    }

    fun onSuccess(successCall: (T?) -> Unit) {
        mSuccessCall = successCall
    }

    /**
     * Retrofit allows one execute per Call, so a second safeExecute on the same call throws inside
     * the coroutine and ends in the catch-all failure.
     */
    fun safeExecute() {
        if (method == null) {
            return
        }
        (model?.viewModelScope ?: GlobalScope).launchDefault {
            try {
                val response = method?.execute()
                withMainContext {
                    val message = response?.body()?.msg
                    // Fall back to the HTTP status code when the body carries none
                    val code = response?.body()?.code ?: response?.raw()?.code
                    // The message match ignores case: code 200 with "Success" succeeds, while code
                    // 200 with a null msg, or no body code and HTTP 404, fails.
                    if ((code ?: 0) == 200 && message?.equals("success", true) == true) {
                        mSuccessCall?.invoke(response?.body()?.data)
                    } else {
                        mFailedCall?.invoke(FailResult(code, message, response?.body()?.data))
                    }
                    mFinishCall?.invoke()
                }
            } catch (e: SocketTimeoutException) {
                withMainContext {
                    mFailedCall?.invoke(FailResult(null, "请求超时", null))
                    mFinishCall?.invoke()
                }
            } catch (e: ConnectException) {
                withMainContext {
                    mFailedCall?.invoke(FailResult(null, "连接服务器失败: ${e.message}", null))
                    mFinishCall?.invoke()
                }
            } catch (e: IOException) {
                withMainContext {
                    mFailedCall?.invoke(FailResult(null, "网络错误: ${e.message}", null))
                    mFinishCall?.invoke()
                }
            } catch (e: Exception) {
                withMainContext {
                    mFailedCall?.invoke(FailResult(null, "请求异常: ${e.message}", null))
                    mFinishCall?.invoke()
                }
            }
        }
    }
}
