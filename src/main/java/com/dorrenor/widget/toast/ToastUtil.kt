/*
 * Every method forwards to ToastUtils.show and ignores its context argument, so null may be
 * passed; success, error and message toasts all look the same. All use the 2-second default, a
 * short toast, except showBusyToast.
 */
package com.dorrenor.widget.toast

import android.content.Context

/**
 * Toast shortcuts that take the context of the caller or none; all of them show through
 * [ToastUtils], which picks the context itself.
 */
object ToastUtil {

    @JvmStatic
    fun show(msg: CharSequence?) = ToastUtils.show(msg)

    @JvmStatic
    fun show(context: Context?, msg: CharSequence?) = ToastUtils.show(msg)

    @JvmStatic
    fun showToast(msg: CharSequence?) = ToastUtils.show(msg)

    @JvmStatic
    fun showToast(context: Context?, msg: CharSequence?) = ToastUtils.show(msg)

    @JvmStatic
    fun showMessage(context: Context?, msg: CharSequence?) = ToastUtils.show(msg)

    @JvmStatic
    fun showSuccess(context: Context?, msg: CharSequence?) = ToastUtils.show(msg)

    @JvmStatic
    fun showError(context: Context?, msg: CharSequence?) = ToastUtils.show(msg)

    @JvmStatic
    fun showErrorToast(msg: CharSequence?) = ToastUtils.show(msg)

    /**
     * 3 seconds is above 2, so this toast is long.
     */
    @JvmStatic
    fun showBusyToast(msg: CharSequence?) = ToastUtils.show(msg, 3)
}
