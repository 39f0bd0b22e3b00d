package com.bralevex.library

import androidx.lifecycle.ViewModel
import com.dorrenor.widget.toast.ToastUtils
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.response.driver.DriverConvenienceBean
import com.bralevex.library.baselibrary.http.HttpResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Loads and saves the driver's home ("顺路") address, daily count and work time periods.
 */
class DriverTimePeriodViewModel : ViewModel() {

    private val api: LxApi by lazy { ApiManager2.createService(LxApi::class.java) }

    private val calls = ArrayList<Call<*>>()

    /** Loads the settings; [callback] gets them on success, a failure shows its message. */
    fun observe(callback: (DriverConvenienceBean) -> Unit) {
        enqueue(api.getDriverConvenience()) { it?.let(callback) }
    }

    /** Saves [bean]; [onSuccess] runs once the server accepted it. */
    fun save(bean: DriverConvenienceBean, onSuccess: () -> Unit) {
        enqueue(api.saveDriverConvenience(bean)) { onSuccess() }
    }

    private fun <T> enqueue(call: Call<HttpResult<T>>, onData: (T?) -> Unit) {
        calls += call
        call.enqueue(object : Callback<HttpResult<T>> {
            override fun onResponse(call: Call<HttpResult<T>>, response: Response<HttpResult<T>>) {
                calls -= call
                val body = response.body()
                if (body != null && body.isSuccess()) {
                    onData(body.data)
                } else {
                    ToastUtils.show(body?.msg ?: "网络开小差了，请稍后重试。")
                }
            }

            override fun onFailure(call: Call<HttpResult<T>>, t: Throwable) {
                calls -= call
                if (!call.isCanceled) ToastUtils.show("网络开小差了，请稍后重试。")
            }
        })
    }

    override fun onCleared() {
        calls.toList().forEach { it.cancel() }
        calls.clear()
    }
}
