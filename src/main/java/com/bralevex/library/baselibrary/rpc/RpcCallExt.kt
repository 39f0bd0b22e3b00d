/*
 * Adapts an observable of VenusHttpResult to three callbacks by passing it to exec, with the
 * current activity as lifecycle owner when it is one.
 */
package com.bralevex.library.baselibrary.rpc

import androidx.lifecycle.LifecycleOwner
import com.bralevex.library.baselibrary.http.exec
import com.bralevex.library.http.entity.VenusApiException
import com.bralevex.library.http.entity.VenusHttpError
import com.bralevex.library.http.entity.VenusHttpResult
import com.bralevex.library.util.app.ActivityLifecycleManager
import io.reactivex.Observable

/**
 * Runs an api call for the callback-style rpc contracts: bound to the current activity's
 * lifecycle (like RpcImplManager); a success without data gives `empty` or, without it, an error.
 */
fun <T : Any> Observable<out VenusHttpResult<T>>.callRpc(
    onSuccess: (T) -> Unit,
    onError: (VenusHttpError) -> Unit,
    onApiException: (VenusApiException) -> Unit,
    empty: T? = null
) {
    // When there is no current activity, or it is not a LifecycleOwner, null is passed as the
    // owner. The error for missing data carries code -1.
    exec(
        ActivityLifecycleManager.currentActivity() as? LifecycleOwner,
        onSuccess = { data ->
            val value = data ?: empty
            if (value != null) onSuccess(value) else onError(VenusHttpError(-1, "数据为空", null))
        },
        onError = onError,
        onApiException = onApiException
    )
}
