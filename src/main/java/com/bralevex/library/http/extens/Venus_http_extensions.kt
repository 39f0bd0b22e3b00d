/*
 * Rx helpers for HTTP calls. async subscribes on a named IO executor and delivers on the Android
 * main thread, bindLifecycle ties a stream to an AutoDispose scope, and withLoading shows a dialog
 * on subscribe and dismisses it when the chain ends. Every execute overload fills in defaults
 * (null owner, null dialog, retry count 1) and ends in the five-argument form, which hands the
 * work to VenusHttpUtil. execute expects VenusHttpResult items and execute1 takes any type. The
 * Observable forms turn the stream into a Single with singleOrError first.
 */
package com.bralevex.library.http.extens

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.SingleSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.bralevex.library.http.entity.VenusHttpError
import com.bralevex.library.http.entity.VenusHttpResult
import com.bralevex.library.http.util.VenusHttpUtil
import com.bralevex.library.log.LogUtil
import com.bralevex.library.util.concurrent.GlobalExecutor
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Results are observed on the main thread, so later operators and callbacks run there.
 */
fun <T> Single<T>.async(): Single<T> {
    return this.subscribeOn(Schedulers.from(
        GlobalExecutor.getIOExecutor("HttpSingleAsync")))
        .observeOn(AndroidSchedulers.mainThread())
}

fun <T> Single<T>.bindLifecycle(owner: LifecycleOwner): SingleSubscribeProxy<T> {
    // The subscription is disposed when the owner reaches ON_DESTROY; the returned proxy must be
    // subscribed to through its own subscribe methods.
    val provider = AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY)
    return this.`as`(
            AutoDispose.autoDisposable(provider))
}

fun <T> Single<out VenusHttpResult<T>>.execute(
        onSuccess: (T) -> Unit, onError: (VenusHttpError) -> Unit) {
    // The 1 is the retry count passed to the full form; every shorter overload below passes it as
    // well.
    this.execute(null, null, 1, onSuccess, onError)
}

fun <T> Single<T>.execute1(
        onSuccess: (T) -> Unit, onError: (VenusHttpError) -> Unit) {
    // Same defaults as execute, but the Single may emit any type, not a VenusHttpResult.
    this.execute1(null,null, 1, onSuccess, onError)
}

@SuppressLint("CheckResult")
fun <T> Single<T>.withLoading(dialog: Dialog, owner: LifecycleOwner? = null): Single<T> {
    // The second subscribeOn(main), after doOnSubscribe, makes the subscribe step, and so
    // dialog.show(), run on the main thread whatever thread subscribes.
    return this.subscribeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe {
            try {
                // Skipping when the dialog is already visible, or when its Activity is finishing
                // or destroyed, avoids a second show and a show on a dead window; any exception is
                // only logged.
                if (dialog.isShowing) return@doOnSubscribe
                if (owner is Activity && (owner.isFinishing || owner.isDestroyed)) return@doOnSubscribe
                dialog.show()
            } catch (e: Exception) {
                LogUtil.e(e)
            }
        }
        .subscribeOn(AndroidSchedulers.mainThread())
        .doFinally {
            try {

                dialog.dismiss()
            } catch (e: Exception) {
                LogUtil.e(e)
            }
        }
}

fun <T> Single<out VenusHttpResult<T>>.execute(
    lifecycleOwner: LifecycleOwner?,
        onSuccess: (T) -> Unit, onError: (VenusHttpError) -> Unit) {
    this.execute(lifecycleOwner, null, 1, onSuccess, onError)
}

fun <T> Single<T>.execute1(
    lifecycleOwner: LifecycleOwner?,
        onSuccess: (T) -> Unit, onError: (VenusHttpError) -> Unit) {
    this.execute1(lifecycleOwner,null, 1, onSuccess, onError)
}


fun <T> Observable<T>.async(): Observable<T> {
    // Same thread split as the Single async, but with its own executor name.
    return this.subscribeOn(Schedulers.from(
        GlobalExecutor.getIOExecutor("HttpObservableAsync")))
        .observeOn(AndroidSchedulers.mainThread())
}

fun <T> Single<T>.bindLifecycle(
    owner: LifecycleOwner,
    untilEvent: Lifecycle.Event
): SingleSubscribeProxy<T> {
    // untilEvent picks the event that disposes the subscription, for example ON_STOP for work that
    // should end when the screen stops.
    val provider = AndroidLifecycleScopeProvider.from(owner, untilEvent)
    return this.`as`(
            AutoDispose.autoDisposable(provider))
}

fun <T> Single<out VenusHttpResult<T>>.execute(loadingDialog: Dialog?,
                                           onSuccess: (T) -> Unit, onError: (VenusHttpError) -> Unit) {
    this.execute(null,loadingDialog, 1, onSuccess, onError)
}

fun <T> Single<T>.execute1(loadingDialog: Dialog?,
                                           onSuccess: (T) -> Unit, onError: (VenusHttpError) -> Unit) {
    this.execute1(null,loadingDialog, 1, onSuccess, onError)
}

fun <T> Single<out VenusHttpResult<T>>.execute(
    lifecycleOwner: LifecycleOwner?,
    loadingDialog: Dialog?,
    onSuccess: (T) -> Unit, onError: (VenusHttpError) -> Unit) {
    this.execute(lifecycleOwner, loadingDialog, 1, onSuccess, onError)
}

fun <T> Single<T>.execute1(
    lifecycleOwner: LifecycleOwner?,
    loadingDialog: Dialog?,
    onSuccess: (T) -> Unit, onError: (VenusHttpError) -> Unit) {
    this.execute1(lifecycleOwner, loadingDialog, 1, onSuccess, onError)
}

fun <T> Observable<T>.bindLifecycle(owner: LifecycleOwner): ObservableSubscribeProxy<T> {
    val provider = AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY)
    return this.`as`(AutoDispose.autoDisposable(provider))
}

@JvmOverloads
fun <T> Single<out VenusHttpResult<T>>.execute(
        lifecycleOwner: LifecycleOwner?,
        loadingDialog: Dialog?,
        retryTimes: Long?,
        onSuccess: (T) -> Unit, onError: (VenusHttpError) -> Unit) {
    // Inside VenusHttpUtil.run the call resolves to the execute declared in VenusHttpUtil's scope,
    // which takes precedence over this top-level function; every argument is passed through
    // unchanged.
    VenusHttpUtil.run { this@execute.execute(lifecycleOwner, loadingDialog, retryTimes, onSuccess, onError) }
}

@JvmOverloads
fun <T> Single<T>.execute1(
        lifecycleOwner: LifecycleOwner?,
        loadingDialog: Dialog?,
        retryTimes: Long?,
        onSuccess: (T) -> Unit, onError: (VenusHttpError) -> Unit) {
    VenusHttpUtil.run { this@execute1.execute1(lifecycleOwner, loadingDialog, retryTimes, onSuccess, onError) }
}

fun <T> Observable<T>.bindLifecycle(owner: LifecycleOwner, untilEvent: Lifecycle.Event): ObservableSubscribeProxy<T> {
    val provider = AndroidLifecycleScopeProvider.from(owner, untilEvent)
    return this.`as`(AutoDispose.autoDisposable(provider))
}

/**
 * Observable forms used by LxHttpUtil: the request's single reply goes through the Single chain
 * above (dialog, retries, lifecycle binding and result handling).
 */
fun <T> Observable<out VenusHttpResult<T>>.execute(
    lifecycleOwner: LifecycleOwner?,
    loadingDialog: Dialog?,
    repeatLastTime: Long?,
    onSuccessLx: (T) -> Unit, onFailure: (VenusHttpError) -> Unit) {
    // A chain that completes without a reply has ended on purpose (DriverWorkViewModel: a gate
    // opened its screen, an order is resumed): no callback runs and nothing is retried.
    @Suppress("UNCHECKED_CAST")
    (this as Observable<VenusHttpResult<T>>).singleOrError()
        .onErrorResumeNext { e: Throwable -> if (e is NoSuchElementException) Single.never() else Single.error(e) }
        .execute(lifecycleOwner, loadingDialog, repeatLastTime, onSuccessLx, onFailure)
}

fun <T> Observable<T>.execute1(
    lifecycleOwner: LifecycleOwner?,
    loadingDialog: Dialog?,
    repeatLastTime: Long?,
    onSuccessLx: (T) -> Unit, onFailure: (VenusHttpError) -> Unit) {
    // singleOrError fails with NoSuchElementException for an empty stream and
    // IllegalArgumentException for more than one item; unlike execute above, these errors reach
    // onFailure rather than being swallowed.
    this.singleOrError().execute1(lifecycleOwner, loadingDialog, repeatLastTime, onSuccessLx, onFailure)
}

fun <T> Observable<out VenusHttpResult<T>>.execute(loadingDialog: Dialog?,
                                           onSuccess: (T) -> Unit, onError: (VenusHttpError) -> Unit) {
    // Like the Single overloads, this fills in no owner and a retry count of 1 before reaching the
    // Observable execute above.
    this.execute(null, loadingDialog, 1, onSuccess, onError)
}
