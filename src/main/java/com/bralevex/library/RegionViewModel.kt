package com.bralevex.library

import androidx.lifecycle.ViewModel
import com.dorrenor.widget.toast.ToastUtils
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.response.driver.RegionsRes
import com.bralevex.library.baselibrary.http.HttpResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The dispatch regions ("顺路区域") of the driver's city and the driver's chosen ones.
 */
class RegionViewModel : ViewModel() {

    private val api: LxApi by lazy { ApiManager2.createService(LxApi::class.java) }

    private val calls = ArrayList<Call<*>>()

    /** Loads every region of the city, each flagged chosen or not. */
    fun loadRegions(callback: (MutableList<RegionsRes>) -> Unit) {
        enqueue(api.getAllAndDriverRegions()) { callback(it?.toMutableList() ?: mutableListOf()) }
    }

    /** Saves the chosen fence ids; [onSuccess] runs once the server accepted them. */
    fun saveRegionOrder(fenceIds: List<Long>, onSuccess: () -> Unit) {
        enqueue(api.chooseRegions(mapOf("fenceIds" to fenceIds))) { onSuccess() }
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
