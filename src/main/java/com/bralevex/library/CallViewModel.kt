/*
 * Tracks each call made through enqueue so that onCleared can cancel the ones still running; every
 * reply is either passed to onData or turned into a toast.
 */
package com.bralevex.library

import androidx.lifecycle.ViewModel
import com.dorrenor.widget.toast.ToastUtils
import com.bralevex.library.baselibrary.http.HttpResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A ViewModel whose requests go out as Retrofit calls: [enqueue] hands a successful answer's data on, shows a failed
 * one's message, and the calls still open are cancelled when the ViewModel is cleared.
 */
abstract class CallViewModel : ViewModel() {

    private val calls = ArrayList<Call<*>>()

    protected fun <T> enqueue(call: Call<HttpResult<T>>, onData: (T?) -> Unit) {
        calls += call
        call.enqueue(object : Callback<HttpResult<T>> {
            override fun onResponse(call: Call<HttpResult<T>>, response: Response<HttpResult<T>>) {
                calls -= call
                val body = response.body()
                // A non-2xx reply has no body, so it shows the fallback network message, as does a
                // body without msg.
                if (body != null && body.isSuccess()) {
                    onData(body.data)
                } else {
                    ToastUtils.show(body?.msg ?: "网络开小差了，请稍后重试。")
                }
            }

            override fun onFailure(call: Call<HttpResult<T>>, t: Throwable) {
                calls -= call
                // A call that was cancelled, as onCleared does, ends here without a toast.
                if (!call.isCanceled) ToastUtils.show("网络开小差了，请稍后重试。")
            }
        })
    }

    override fun onCleared() {
        // The loop runs over a copy, so a callback that removes its call cannot disturb it.
        calls.toList().forEach { it.cancel() }
        calls.clear()
    }
}
