/*
 * show is the only path. It drops empty text, maps the duration to a Toast length, and runs the
 * toast on the main thread: directly when already there, otherwise posted. The context is chosen
 * when the runnable runs, so it reflects the top activity at that moment. Before init, or in the
 * background, the application context is used. The other public methods only forward to show.
 */
package com.dorrenor.widget.toast

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.Toast
import com.bralevex.library.baselibrary.base.BaseApplication

/**
 * App-wide toasts. Texts are shown on the main thread, with the top activity as context while the
 * app is in the foreground (given by the [ActivityProvider] passed to [init]) and the application
 * context otherwise. Empty texts are not shown. A duration in seconds above 2 gives a long toast.
 */
object ToastUtils {

    /**
     * Tells the toasts which activity is on top and whether the app is in the foreground.
     */
    interface ActivityProvider {
        fun getTopActivity(): Activity?
        fun isAppForeground(): Boolean
    }

    /**
     * Null until init; while null, the top activity is never tried first.
     */
    private var activityProvider: ActivityProvider? = null
    /**
     * Created on first use, always on the main looper, whatever thread asks first.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun init(provider: ActivityProvider) {
        activityProvider = provider
    }

    private fun context(): Context? {
        val provider = activityProvider
        if (provider != null && provider.isAppForeground()) {
            val top = provider.getTopActivity()
            // A finishing activity is passed over in favour of the application context.
            if (top != null && !top.isFinishing) return top
        }
        return try {
            BaseApplication.appContext
        } catch (e: UninitializedPropertyAccessException) {
            // Kotlin throws this when a lateinit is read before it is set; the top activity then
            // serves even in the background, and it may be null.
            provider?.getTopActivity()
        }
    }

    @JvmStatic
    @JvmOverloads
    fun show(msg: CharSequence?, durationSeconds: Int = 2) {
        if (TextUtils.isEmpty(msg)) return
        // A duration of 2 or less gives a short toast; 3 and more gives a long one.
        val length = if (durationSeconds > 2) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        val action = Runnable {
            // With no context the toast is dropped silently.
            val context = context() ?: return@Runnable
            Toast.makeText(context, msg, length).show()
        }
        // myLooper is null on a thread without a looper, which counts as off the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) action.run() else mainHandler.post(action)
    }

    @JvmStatic
    @JvmOverloads
    fun showToast(msg: CharSequence?, durationSeconds: Int = 2) = show(msg, durationSeconds)

    @JvmStatic
    @JvmOverloads
    fun showMessage(msg: CharSequence?, durationSeconds: Int = 2) = show(msg, durationSeconds)

    @JvmStatic
    fun showMessageWithDuration(msg: CharSequence?, durationSeconds: Int) = show(msg, durationSeconds)

    @JvmStatic
    fun showShort(msg: CharSequence?) = show(msg)

    @JvmStatic
    fun showError(msg: CharSequence?) = show(msg)

    @JvmStatic
    fun toast(msg: CharSequence?) = show(msg)
}
