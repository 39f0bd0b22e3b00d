/*
 * Drives binding an AliPay account with an SMS code. sendVerifyCode requests a code and, once the
 * server accepts it, starts a 60-second countdown that reports the remaining seconds through
 * LiveData. The canSend flag is cleared when the countdown subscribes and set again when it
 * completes or is disposed, which blocks repeat sends meanwhile. activity must be set before a
 * countdown starts, because it is cast to LifecycleOwner so the countdown ends on destroy.
 */
package com.bralevex.library

import android.annotation.SuppressLint
import android.util.ArrayMap
import androidx.core.app.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.request.BindAliPayAccountRequest
import com.dorrenor.widget.toast.ToastUtils
import com.bralevex.library.baselibrary.http.RequestUtil
import com.bralevex.library.baselibrary.http.exec
import com.bralevex.library.http.extens.bindLifecycle
import com.bralevex.library.login.http.ApiManager
import com.bralevex.library.util.concurrent.GlobalExecutor
import io.reactivex.Observable
import io.reactivex.Observer
import java.util.concurrent.TimeUnit

class BindAliPayViewModel(private val api: LxApi) : ViewModel() {

    private val tag = "BindAliPayModel"

    private val countdownSeconds = 60

    val bindResult = MutableLiveData<Any>()

    //获取验证码结果
    val verifyResult = MutableLiveData<Any>()

    val countdown = MutableLiveData<Long>()

    val countdownStarted = MutableLiveData<Any>()

    val countdownFinished = MutableLiveData<Any>()

    private var canSend = true

    var activity: ComponentActivity? = null

    /**
     * @param phoneStr 要发送验证码的手机号
     */
    fun sendVerifyCode(phoneStr: String) {
        // Calls made while a countdown is running are dropped silently, so no second code is
        // requested until the countdown ends or is disposed.
        if (!canSend) {
            return
        }
        val loginApi = ApiManager.instance.loginApi
        val map = ArrayMap<String, String>()
        map["phone"] = phoneStr
        map["type"] = "3"
        loginApi.verifyCode(RequestUtil.create(map)).exec(
            activity,
            true,
            {
                verifyResult.postValue(it)
                // The countdown starts only on success. Failures just show a toast and leave
                // canSend unchanged.
                startCountdown()
            },
            { ToastUtils.show(it.msg, 3) },
            { ToastUtils.show(it.msg, 3) })
    }


    fun isCanSend() = canSend

    fun setCanSend(canSend: Boolean) {
        this.canSend = canSend
    }

    /**
     * Sends the three values as given, nulls included. Success posts the response to bindResult,
     * and both failure callbacks only show a toast.
     */
    fun bindAccount(account: String?, realName: String?, verifyCode: String?) {
        api.bindAliPayAccount(BindAliPayAccountRequest(account, realName, verifyCode)).exec(
            activity,
            true, {
                bindResult.postValue(it)
            }, {
                ToastUtils.show(it.msg, 3)
            },
            {
                ToastUtils.show(it.msg, 3)
            }
        )
    }

    @SuppressLint("AutoDispose")
    fun startCountdown() {
        // The interval ticks 0, 1, 2 and so on, starting at once. take(61) stops after the 61st
        // tick, and map turns tick n into 60 - n, so observers see 60, 59, ..., 0 and then
        // onComplete.
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .take((countdownSeconds + 1).toLong()).map(RxFunction<Long, Long> { takeValue -> countdownSeconds - takeValue })
            .subscribeOn(RxSchedulers.fromExecutor(GlobalExecutor.getIOExecutor(tag)))
            .observeOn(MainThreadSchedulers.mainThread())
            .doOnDispose { setCanSend(true) }
            .bindLifecycle(activity as LifecycleOwner, Lifecycle.Event.ON_DESTROY)
            .subscribe(object : Observer<Any> {
                override fun onComplete() {
                    setCanSend(true)
                    countdownFinished.postValue(null)
                }

                override fun onNext(value: Any) {
                    publishCountdown((value as Number).toLong())
                }

                // onSubscribe runs before the first tick, so canSend is already false during the
                // first second.
                override fun onSubscribe(d: RxDisposable) {
                    setCanSend(false)
                    countdownStarted.postValue(null)
                }

                override fun onError(e: Throwable) {
                    // Errors are ignored.
                }

                fun publishCountdown(value: Long) {
                    countdown.postValue(value)
                }
            })
    }
}
