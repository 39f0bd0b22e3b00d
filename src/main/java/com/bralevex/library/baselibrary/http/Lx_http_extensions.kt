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
    // For responses wrapped in VenusHttpResult<T>. onSuccess is typed on the inner T and may
    // receive null.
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
    // exec1 takes a plain Observable<T> with no result wrapper. The callbacks have the same shapes
    // as in exec.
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
    // This overload has no lifecycle owner and passes null for lifecycleOwner explicitly.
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
    // showDialog is nullable and defaults to false. The activity itself is passed on in place of a
    // LifecycleOwner.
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
