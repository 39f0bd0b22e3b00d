/*
 * Runs RxJava `Single` requests and delivers their outcome to an `onSuccess` callback or to an
 * `onError` callback that receives a `VenusHttpError`. The public `execute` and `execute1` build
 * the chain in a fixed order: `async()`, then an optional loading dialog, then retries, then an
 * optional lifecycle binding through `bindLifecycle`. The private overloads then subscribe.
 * `execute` unwraps a `VenusHttpResult` envelope by checking `isSuccess()`, while `execute1`
 * passes the emitted value through unchanged. Every failure goes through `showError`, which shows
 * a toast only in debug mode, and through `filterExceptionMsg`, which turns the throwable type
 * into text from `VenusHttpLocaleConfig`.
 */
package com.bralevex.library.http.util

import android.annotation.SuppressLint
import android.app.Dialog
import androidx.lifecycle.LifecycleOwner
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.squareup.moshi.JsonDataException
import com.uber.autodispose.SingleSubscribeProxy
import io.reactivex.functions.Consumer
import com.bralevex.library.http.base.VenusHttpConstant
import com.bralevex.library.http.entity.VenusApiException
import com.bralevex.library.http.entity.VenusHttpError
import com.bralevex.library.http.entity.VenusHttpResult
import com.bralevex.library.http.extens.async
import com.bralevex.library.http.extens.bindLifecycle
import com.bralevex.library.http.extens.withLoading
import com.bralevex.library.log.LogUtil
import io.reactivex.Single
import io.reactivex.SingleTransformer
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.cert.CertPathValidatorException
import java.security.cert.CertificateException
import java.text.ParseException
import javax.net.ssl.SSLHandshakeException
import org.json.JSONException
import retrofit2.HttpException

class VenusHttpUtil {

    companion object {

        /**
         * 结果处理
         */
        @JvmStatic
        fun <T> Single<out VenusHttpResult<T>>.execute(
            lifecycleOwner: LifecycleOwner? = null,
            loadingDialog: Dialog? = null,
            retryTimes: Long? = 1L,
            onSuccess: ((T) -> Unit),
            onError: (VenusHttpError) -> Unit
        ) {
            // Because `retry` is added after `withLoading`, each retry subscribes again to the
            // whole upstream, including the loading wrapper.
            var target = this.async()
            loadingDialog?.apply {
                // `withLoading` may return null. In that case the elvis keeps the chain without a
                // loading dialog instead of losing it.
                target = target.withLoading(loadingDialog, lifecycleOwner) ?: target
            }
            // A null, zero or negative `retryTimes` adds no retry. With the default of 1, a
            // failing request is subscribed twice in total before `onError` runs.
            retryTimes?.let {
                if (it > 0L) {
                    target = target.retry(it)
                }
            }
            // `apply` returns the non-null owner, so the `run` branch is taken only when
            // `lifecycleOwner` is null. With an owner, subscription goes through the
            // `SingleSubscribeProxy` overload returned by `bindLifecycle`.
            lifecycleOwner?.apply {
                target.bindLifecycle(lifecycleOwner).execute(onSuccess, onError)
            } ?: run {
                target.execute(onSuccess, onError)
            }
        }

        /**
         * Same chain as `execute`, but for a `Single` whose value is not a `VenusHttpResult`. The
         * emitted value reaches `onSuccess` with no success check.
         */
        @JvmStatic
        fun <T> Single<T>.execute1(
            lifecycleOwner: LifecycleOwner? = null,
            loadingDialog: Dialog? = null,
            retryTimes: Long? = 1L,
            onSuccess: ((T) -> Unit),
            onError: (VenusHttpError) -> Unit
        ) {
            var target = this.async()
            loadingDialog?.apply {
                target = target.withLoading(loadingDialog, lifecycleOwner) ?: target
            }
            retryTimes?.let {
                if (it > 0L) {
                    target = target.retry(it)
                }
            }
            lifecycleOwner?.apply {
                target.bindLifecycle(lifecycleOwner).execute1(onSuccess, onError)
            } ?: run {
                target.execute1(onSuccess, onError)
            }
        }


        /**
         *   过滤错误信息
         *
         */
        @JvmStatic
        fun filterExceptionMsg(t: Throwable): String {
            // Each known exception type picks its locale text. `readString` falls back to
            // `otherException` whenever that text is empty, so a branch never returns an empty
            // string because of missing configuration.
            return when (t) {
                is SocketTimeoutException -> {
                    readString(
                        VenusHttpLocaleConfig.socketTimeoutException,
                        VenusHttpLocaleConfig.otherException
                    )
                }
                is ConnectException -> {
                    readString(
                        VenusHttpLocaleConfig.connectException,
                        VenusHttpLocaleConfig.otherException
                    )
                }
                is UnknownHostException -> {
                    readString(
                        VenusHttpLocaleConfig.unknownHostException,
                        VenusHttpLocaleConfig.otherException
                    )
                }
                is HttpException -> {
                    readString(
                        VenusHttpLocaleConfig.httpException,
                        VenusHttpLocaleConfig.otherException
                    )
                }
                is SSLHandshakeException,
                is CertificateException,
                is CertPathValidatorException -> {
                    readString(
                        VenusHttpLocaleConfig.sslHandshakeException,
                        VenusHttpLocaleConfig.otherException
                    )
                }
                is ParseException,
                is JsonDataException,
                is JSONException -> {
                    readString(
                        VenusHttpLocaleConfig.parseException,
                        VenusHttpLocaleConfig.otherException
                    )
                }
                is NullPointerException -> {
                    readString(
                        VenusHttpLocaleConfig.nullPointerException,
                        VenusHttpLocaleConfig.otherException
                    )
                }
                is VenusApiException -> {
                    // Unlike the other branches, a `VenusApiException` yields its own `msg`, and
                    // an empty string when `msg` is null, with no `otherException` fallback.
                    t.msg ?: ""
                }
                else -> {
                    // The Gson types are tested here, inside a catch for `NoClassDefFoundError`.
                    // If Gson is absent at runtime, the `is` checks throw that error and the
                    // result falls back to `otherException`.
                    try {
                        if (t is JsonSyntaxException || t is JsonIOException) {
                            readString(
                                VenusHttpLocaleConfig.parseException,
                                VenusHttpLocaleConfig.otherException
                            )
                        } else {
                            VenusHttpLocaleConfig.otherException
                        }
                    } catch (throwable: NoClassDefFoundError) {
                        VenusHttpLocaleConfig.otherException
                    }
                }
            }
        }

        /**
         * 接口异常处理，获取有效的数据结果
         */
        fun <T> Single<out VenusHttpResult<T>>.handlerResult(): Single<T> {
            // Lets callers consume only the payload: the returned `Single` emits the data, or
            // fails with a `VenusApiException` when the envelope reports failure.
            return this.compose(handleHttpResultSingle())
        }

        /**
         * 异常处理函数
         */
        private fun <T> handleHttpResultSingle(): SingleTransformer<in VenusHttpResult<T>, T> {
            // A successful envelope with null data still fails, with `VenusApiException(-1, "")`.
            // A failed envelope whose `readCode()` is 500 becomes
            // `Single.error(VenusApiException(500, readMsg()))`.
            return SingleTransformer<VenusHttpResult<T>, T> { upstream ->
                upstream.flatMap { t ->
                    if (t.isSuccess()) {
                        Single.create<T> { emitter ->
                            t.readData()?.apply {
                                emitter.onSuccess(this)
                            } ?: run {
                                emitter.onError(VenusApiException(-1, ""))
                            }
                        }
                    } else {
                        Single.error<T>(VenusApiException(t.readCode(), t.readMsg()))
                    }
                }
            }
        }

        /**
         * 如果字符串是空的，返回默认值
         */
        private fun readString(msg: String, readString: String): String {
            // For example, an empty `socketTimeoutException` text returns the second argument,
            // `otherException`. Any non-empty text is returned as is.
            return if (msg.isEmpty()) readString else msg
        }

        /**
         * 错误弹窗显示
         */
        internal fun showError(msg: String) {
            // Exceptions from the toast are logged and swallowed, so error reporting never throws
            // into the subscriber callbacks that call it.
            try {
                if (VenusHttpConstant.debug) {
                    VenusHttpConstant.venusHttpToast?.show("非预发生产环境提示：$msg")
                }
            } catch (e: Exception) {
                LogUtil.e(e)
            }
        }

        /**
         * The result is ignored; this is why `CheckResult` is suppressed. The disposable is
         * dropped, so without a lifecycle binding nothing here cancels the subscription.
         */
        @SuppressLint("CheckResult")
        private fun <T> Single<out VenusHttpResult<T>>.execute(
            onSuccess: ((T) -> Unit),
            onError: (VenusHttpError) -> Unit
        ) {
            try {
                // The inner try also catches exceptions thrown by `onSuccess` itself. Such an
                // exception reaches `onError` with code -1, so both callbacks can run for one
                // response.
                this.subscribe(Consumer { result ->
                    try {
                        if (result.isSuccess()) {
                            onSuccess.invoke(result.readData() as T)
                        } else {
                            // The raw code and message are shown only through the debug toast.
                            // `onError` receives the envelope's code, and its message comes from
                            // `filterExceptionMsg`, which for a `VenusApiException` is that
                            // exception's `msg`.
                            val msg = "错误码：${result.readCode()}，错误内容：${result.readMsg()}"
                            showError(msg)
                            val e = VenusApiException(result.readCode(), result.readMsg())
                            val msgThrowable = filterExceptionMsg(e)
                            onError.invoke(VenusHttpError(result.readCode(), msgThrowable, e))
                        }
                    } catch (e: Exception) {
                        showError(e.toString())
                        val msgThrowable = filterExceptionMsg(e)
                        onError.invoke(VenusHttpError(-1, msgThrowable, e))
                    }
                }, Consumer { e ->
                    showError(e.toString())
                    // Errors from the stream itself, such as network, HTTP or parse failures after
                    // the retries are used up, have no envelope code, so they are reported with
                    // -1.
                    val msgThrowable = filterExceptionMsg(e)
                    onError.invoke(VenusHttpError(-1, msgThrowable, e))
                })
            } catch (e: Throwable) {
                // Catches throwables raised synchronously while subscribing, before either
                // consumer runs, and reports them the same way with code -1.
                showError(e.toString())
                val msgThrowable = filterExceptionMsg(e)
                onError.invoke(VenusHttpError(-1, msgThrowable, e))
            }
        }

        /**
         * Subscribes a plain `Single` and hands each value straight to `onSuccess`. Only
         * exceptions thrown by that callback, stream errors and subscription failures reach
         * `onError`, always with code -1.
         */
        @JvmStatic
        @SuppressLint("CheckResult")
        private fun <T> Single<T>.execute1(
            onSuccess: ((T) -> Unit),
            onError: (VenusHttpError) -> Unit
        ) {
            try {
                this.subscribe(Consumer { result ->
                    try {
                        onSuccess.invoke(result)
                    } catch (e: Exception) {
                        showError(e.toString())
                        val msgThrowable = filterExceptionMsg(e)
                        onError.invoke(VenusHttpError(-1, msgThrowable, e))
                    }
                }, Consumer { e ->
                    showError(e.toString())
                    val msgThrowable = filterExceptionMsg(e)
                    onError.invoke(VenusHttpError(-1, msgThrowable, e))
                })
            } catch (e: Throwable) {
                showError(e.toString())
                val msgThrowable = filterExceptionMsg(e)
                onError.invoke(VenusHttpError(-1, msgThrowable, e))
            }
        }

        /**
         * Same envelope handling as the plain `Single` overload above. It runs on the proxy
         * produced by `bindLifecycle`, so the subscription follows the owner's lifecycle.
         */
        private fun <T> SingleSubscribeProxy<out VenusHttpResult<T>>.execute(
            onSuccess: ((T) -> Unit),
            onError: (VenusHttpError) -> Unit
        ) {
            try {
                this.subscribe(Consumer { result ->
                    try {
                        if (result.isSuccess()) {
                            onSuccess.invoke(result.readData() as T)
                        } else {
                            val msg = "错误码：${result.readCode()}，错误内容：${result.readMsg()}"
                            showError(msg)
                            val e = VenusApiException(result.readCode(), result.readMsg())
                            val msgThrowable = filterExceptionMsg(e)
                            onError.invoke(VenusHttpError(result.readCode(), msgThrowable, e))
                        }
                    } catch (e: Exception) {
                        showError(e.toString())
                        val msgThrowable = filterExceptionMsg(e)
                        onError.invoke(VenusHttpError(-1, msgThrowable, e))
                    }
                }, Consumer { e ->
                    showError(e.toString())
                    val msgThrowable = filterExceptionMsg(e)
                    onError.invoke(VenusHttpError(-1, msgThrowable, e))
                })
            } catch (e: Throwable) {
                showError(e.toString())
                val msgThrowable = filterExceptionMsg(e)
                onError.invoke(VenusHttpError(-1, msgThrowable, e))
            }
        }

        /**
         * Lifecycle-bound counterpart of the plain `execute1`, with the same code -1 error
         * reporting for callback, stream and subscription failures.
         */
        @JvmStatic
        private fun <T> SingleSubscribeProxy<T>.execute1(
            onSuccess: ((T) -> Unit),
            onError: (VenusHttpError) -> Unit
        ) {
            try {
                this.subscribe(Consumer { result ->
                    try {
                        onSuccess.invoke(result)
                    } catch (e: Exception) {
                        showError(e.toString())
                        val msgThrowable = filterExceptionMsg(e)
                        onError.invoke(VenusHttpError(-1, msgThrowable, e))
                    }
                }, Consumer { e ->
                    showError(e.toString())
                    val msgThrowable = filterExceptionMsg(e)
                    onError.invoke(VenusHttpError(-1, msgThrowable, e))
                })
            } catch (e: Throwable) {
                showError(e.toString())
                val msgThrowable = filterExceptionMsg(e)
                onError.invoke(VenusHttpError(-1, msgThrowable, e))
            }
        }
    }
}
