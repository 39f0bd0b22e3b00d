/*
 * Shortcuts that start a request Observable through LxHttpUtil, forwarding the receiver or call
 * argument and three callbacks unchanged. Overloads differ in what the request is bound to: a
 * LifecycleOwner, a ComponentActivity plus dialog flag, or nothing. The exec variants take an
 * Observable of VenusHttpResult<T> and go to LxHttpUtil.exec; the exec1 variants take a plain
 * Observable<T> and go to LxHttpUtil.exec1. Callback order is always success, then VenusHttpError,
 * then VenusApiException, whatever each overload names them.
 */
package com.bralevex.library.baselibrary.http

import androidx.core.app.ComponentActivity
import androidx.lifecycle.LifecycleOwner
import com.bralevex.library.http.entity.VenusApiException
import com.bralevex.library.http.entity.VenusHttpError
import com.bralevex.library.http.entity.VenusHttpResult
import io.reactivex.Observable

/**
 * 请求方法执行
 */
fun <T> Observable<out VenusHttpResult<T>>.exec(
    lifecycleOwner: LifecycleOwner?,
    onSuccess: (T?) -> Unit,
    onError: (VenusHttpError) -> Unit,
    onApiException: (VenusApiException) -> Unit,
) {
    // The receiver becomes the first argument, and the callbacks keep the order they are declared
    // in.
    LxHttpUtil.exec<T>(this, lifecycleOwner, onSuccess, onError, onApiException)
}

/**
 * 请求方法执行
 */
fun <T> Observable<T>.exec1(
    lifecycleOwner: LifecycleOwner?,
    onSuccess: (T?) -> Unit,
    onError: (VenusHttpError) -> Unit,
    onApiException: (VenusApiException) -> Unit,
) {
    // Same shape as exec, but the stream emits T directly, so it is routed to LxHttpUtil.exec1
    // instead.
    LxHttpUtil.exec1<T>(this, lifecycleOwner, onSuccess, onError, onApiException)
}

/**
 * 请求方法执行
 */
fun <T> Observable<out VenusHttpResult<T>>.exec(
    onSuccess: (T?) -> Unit,
    onError: (VenusHttpError) -> Unit,
    onApiException: (VenusApiException) -> Unit,
) {
    // The named argument passes null as lifecycleOwner, so this overload binds the request to no
    // owner.
    LxHttpUtil.exec<T>(this, lifecycleOwner = null, onSuccess, onError, onApiException)
}

/**
 * 请求方法执行
 */
fun <T> Observable<T>.exec1(
    onSuccess: (T?) -> Unit,
    onError: (VenusHttpError) -> Unit,
    onApiException: (VenusApiException) -> Unit,
) {
    LxHttpUtil.exec1<T>(this, lifecycleOwner = null, onSuccess, onError, onApiException)
}

/**
 * 请求方法执行
 *
 * @param showDialog 是否显示弹窗
 */
fun <T> Observable<out VenusHttpResult<T>>.exec(
    activity: ComponentActivity?,
    showDialog: Boolean? = false,
    onSuccess: (T?) -> Unit,
    onError: (VenusHttpError) -> Unit,
    onApiException: (VenusApiException) -> Unit,
) {
    // showDialog defaults to false and may also be passed as null; it is forwarded unchanged
    // together with the activity.
    LxHttpUtil.exec<T>(this, activity, showDialog, onSuccess, onError, onApiException)
}

/**
 * 请求方法执行
 *
 * @param showDialog 是否显示弹窗
 */
fun <T> Observable<T>.exec1(
    activity: ComponentActivity?,
    showDialog: Boolean? = false,
    onSuccess: (T?) -> Unit,
    onError: (VenusHttpError) -> Unit,
    onApiException: (VenusApiException) -> Unit,
) {
    LxHttpUtil.exec1<T>(this, activity, showDialog, onSuccess, onError, onApiException)
}

/**
 * 请求方法执行：请求作为第一个参数传入（request 成功，error 其他错误，apiException 接口错误）
 */
@JvmName("execRequest")
fun <T> exec(
    call: Observable<out VenusHttpResult<T>>,
    lifecycleOwner: LifecycleOwner?,
    request: (T?) -> Unit,
    error: (VenusHttpError) -> Unit,
    apiException: (VenusApiException) -> Unit,
) {
    // @JvmName gives all three top-level overloads the Java name execRequest, and their parameter
    // lists keep them apart; request is the success callback.
    LxHttpUtil.exec<T>(call, lifecycleOwner, request, error, apiException)
}

/**
 * 请求方法执行：请求作为第一个参数传入，不绑定生命周期
 */
@JvmName("execRequest")
fun <T> exec(
    call: Observable<out VenusHttpResult<T>>,
    request: (T?) -> Unit,
    error: (VenusHttpError) -> Unit,
    apiException: (VenusApiException) -> Unit,
) {
    // A positional null fills the lifecycleOwner slot.
    LxHttpUtil.exec<T>(call, null, request, error, apiException)
}

/**
 * 请求方法执行：请求作为第一个参数传入
 *
 * @param showDialog 是否显示弹窗
 */
@JvmName("execRequest")
fun <T> exec(
    call: Observable<out VenusHttpResult<T>>,
    activity: ComponentActivity?,
    showDialog: Boolean?,
    request: (T?) -> Unit,
    error: (VenusHttpError) -> Unit,
    apiException: (VenusApiException) -> Unit,
) {
    LxHttpUtil.exec<T>(call, activity, showDialog, request, error, apiException)
}

/**
 * 请求方法执行（host 为页面或其他持有者）：onSuc 成功，onBizError 收到请求失败（VenusHttpError），
 * onError 收到接口返回的错误（VenusApiException）。host 是 ComponentActivity 时可显示加载弹窗，
 * 是 LifecycleOwner 时请求随其销毁而取消。
 */
fun <T> Observable<out VenusHttpResult<T>>.exec(
    host: Any?,
    showDialog: Boolean = false,
    onSuc: (T?) -> Unit,
    onBizError: (VenusHttpError) -> Unit = {},
    onError: (VenusApiException) -> Unit,
) {
    // A ComponentActivity takes the dialog path with showDialog. Any other host is cast with as?,
    // so a LifecycleOwner binds the request, while null or any other object gives a null owner and
    // showDialog is dropped. onBizError receives the VenusHttpError and onError the
    // VenusApiException, matching the slots of LxHttpUtil.exec.
    if (host is ComponentActivity) {
        LxHttpUtil.exec<T>(this, host, showDialog, onSuc, onBizError, onError)
    } else {
        LxHttpUtil.exec<T>(this, host as? LifecycleOwner, onSuc, onBizError, onError)
    }
}

/**
 * 请求方法执行：doOnSuccess 成功，doOnFailure 请求失败，doOnRemoteError 接口返回的错误
 *
 * @param showLoading 是否显示加载弹窗
 */
fun <T> Observable<out VenusHttpResult<T>>.exec(
    activity: ComponentActivity?,
    showLoading: Boolean = false,
    doOnSuccess: (T?) -> Unit,
    doOnFailure: (VenusHttpError) -> Unit,
    doOnRemoteError: (VenusApiException) -> Unit,
) {
    // This only renames the callbacks; showLoading fills the same slot that showDialog fills
    // elsewhere.
    LxHttpUtil.exec<T>(this, activity, showLoading, doOnSuccess, doOnFailure, doOnRemoteError)
}
