/*
 * Shows a toast through ToastUtils; the context argument is not used.
 */
package com.bralevex.library

import android.content.Context
import com.dorrenor.widget.toast.ToastUtils

/**
 * Toasts a message for a screen.
 */
object ToastHelper {
    fun showToast(context: Context?, msg: CharSequence?) {
        ToastUtils.show(msg)
    }
}
