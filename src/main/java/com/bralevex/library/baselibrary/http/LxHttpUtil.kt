/*
 * Subscribes RxJava Observables of API calls with three callbacks, routing each failure either to
 * an API-exception handler or to a general error handler. exec handles streams of VenusHttpResult
 * envelopes through execute, while exec1 handles plain streams through execute1. Each has an
 * activity form, which may first open a loading dialog, and a lifecycle-owner form that takes a
 * dialog directly. The activity forms hand their dialog, possibly null, to the lifecycle-owner
 * forms, and JvmStatic wrappers expose the same calls to Java with the observable as the first
 * argument.
 */
package com.bralevex.library.baselibrary.http

import android.app.Dialog
import androidx.core.app.ComponentActivity
import androidx.lifecycle.LifecycleOwner
import com.dorrenor.widget.dialog.loading.LoadingDialog
import com.bralevex.library.http.entity.VenusApiException
import com.bralevex.library.http.entity.VenusHttpError
import com.bralevex.library.http.entity.VenusHttpResult
import com.bralevex.library.http.extens.execute
import com.bralevex.library.http.extens.execute1
import com.bralevex.library.log.LogUtil
import io.reactivex.Observable

class LxHttpUtil {


    companion object {

        /**
         * Renamed on the JVM because the JvmStatic exec taking an activity and showDialog below
         * compiles to the same parameter list in the companion.
         */
        @JvmName("execExtension")
        fun <T : Any?> Observable<out VenusHttpResult<T>>.exec(
            activity: ComponentActivity?,
            showDialog: Boolean? = false,
            onSuccess: ((data: T) -> Unit),
            onError: ((VenusHttpError) -> Unit),
            onApiException: ((VenusApiException) -> Unit)
        ) {
            var dialog: Dialog? = null;
            try {
                // A null showDialog counts as false, and with no activity no dialog is shown.
                if (showDialog == true && activity != null) {
                    dialog = LoadingDialog.show(activity, "")
                }
            }catch (e:Exception){
                // If the dialog cannot be shown, the error is logged and the request still runs
                // without a dialog.
                LogUtil.e(e)
            }
            // The dialog argument is a Dialog?, so this resolves to the lifecycle-owner overload;
            // the ComponentActivity is passed on as its LifecycleOwner.
            this.exec(activity, dialog, onSuccess, onError, onApiException)
        }

        /**
         * Needs its own JVM name for the same clash with the JvmStatic exec1 taking an activity
         * and showDialog.
         */
        @JvmName("exec1Extension")
        fun <T : Any?> Observable<T>.exec1(
            activity: ComponentActivity?,
            showDialog: Boolean? = false,
            onSuccess: ((data: T) -> Unit),
            onError: ((VenusHttpError) -> Unit),
            onApiException: ((VenusApiException) -> Unit)
        ) {
            var dialog: Dialog? = null;
            try {
                if (showDialog == true && activity != null) {
                    dialog = LoadingDialog.show(activity, "")
                }
            }catch (e:Exception){
                LogUtil.e(e)
            }
            // Resolves to the lifecycle-owner exec1 overload, with the same dialog hand-off as
            // exec.
            this.exec1(activity, dialog, onSuccess, onError, onApiException)
        }

        @JvmName("execExtension")
        fun <T : Any?> Observable<out VenusHttpResult<T>>.exec(
            lifecycleOwner: LifecycleOwner?,
            loadingDialog: Dialog? = null,
            onSuccess: ((data: T) -> Unit),
            onError: ((VenusHttpError) -> Unit),
            onApiException: ((VenusApiException) -> Unit)
        ) {

            this.execute(
                lifecycleOwner = lifecycleOwner,
                loadingDialog = loadingDialog,
                repeatLastTime = 1L,
                onSuccessLx = onSuccess,
                onFailure = {

                    /* 错误处理 */
                    val t = it.t
                    if (t != null) {
                        // A VenusApiException goes to onApiException alone. Any other throwable,
                        // and any failure without a throwable, goes to onError with the whole
                        // VenusHttpError.
                        if (t is VenusApiException) {
                            onApiException.invoke(t)
                        } else {
                            onError.invoke(it);
                        }
                    }
                    else {
                        onError.invoke(it);
                    }
                })
        }


        @JvmName("exec1Extension")
        fun <T : Any?> Observable<T>.exec1(
            lifecycleOwner: LifecycleOwner?,
            loadingDialog: Dialog? = null,
            onSuccess: ((data: T) -> Unit),
            onError: ((VenusHttpError) -> Unit),
            onApiException: ((VenusApiException) -> Unit)
        ) {
            // Same failure routing as exec, but through execute1 for streams whose items are not
            // VenusHttpResult envelopes.
            this.execute1(
                lifecycleOwner = lifecycleOwner,
                loadingDialog = loadingDialog,
                repeatLastTime = 1L,
                onSuccessLx = onSuccess,
                onFailure = {

                    /* 错误处理 */
                    val t = it.t
                    if (t != null) {
                        if (t is VenusApiException) {
                            onApiException.invoke(t)
                        } else {
                            onError.invoke(it);
                        }
                    }
                    else {
                        onError.invoke(it);
                    }
                })
        }

        /**
         * Static forms of exec/exec1: the request is the first argument, then the lifecycle owner
         * (or activity and showDialog), then success (e), other errors (errorFun) and API
         * exceptions (fail).
         */
        @JvmStatic
        fun <T : Any?> exec(
            observable: Observable<out VenusHttpResult<T>>,
            lifecycleOwner: LifecycleOwner?,
            e: ((data: T) -> Unit),
            errorFun: ((VenusHttpError) -> Unit),
            fail: ((VenusApiException) -> Unit)
        ) {
            // Passes a null dialog, so this form never shows a loading dialog.
            observable.exec(lifecycleOwner, null, e, errorFun, fail)
        }

        @JvmStatic
        fun <T : Any?> exec(
            observable: Observable<out VenusHttpResult<T>>,
            activity: ComponentActivity?,
            showDialog: Boolean?,
            e: ((data: T) -> Unit),
            errorFun: ((VenusHttpError) -> Unit),
            fail: ((VenusApiException) -> Unit)
        ) {
            // Delegates to the activity extension, which opens a loading dialog only when
            // showDialog is true and the activity is non-null.
            observable.exec(activity, showDialog, e, errorFun, fail)
        }

        @JvmStatic
        fun <T : Any?> exec1(
            observable: Observable<T>,
            lifecycleOwner: LifecycleOwner?,
            e: ((data: T) -> Unit),
            errorFun: ((VenusHttpError) -> Unit),
            fail: ((VenusApiException) -> Unit)
        ) {
            // Passes a null dialog, so no loading dialog is shown.
            observable.exec1(lifecycleOwner, null, e, errorFun, fail)
        }

        @JvmStatic
        fun <T : Any?> exec1(
            observable: Observable<T>,
            activity: ComponentActivity?,
            showDialog: Boolean?,
            e: ((data: T) -> Unit),
            errorFun: ((VenusHttpError) -> Unit),
            fail: ((VenusApiException) -> Unit)
        ) {
            // Delegates to the activity form of exec1, which applies the same dialog rules as the
            // activity form of exec.
            observable.exec1(activity, showDialog, e, errorFun, fail)
        }

    }
}
