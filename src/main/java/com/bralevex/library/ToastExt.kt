/*
 * Shows a toast through ToastUtils; both overloads behave the same and ignore the context.
 */
package com.bralevex.library

import android.content.Context
import com.dorrenor.widget.toast.ToastUtils

/**
 * Shows a short toast through ToastUtils; the context of the caller is not needed for it.
 */
fun showToast(context: Context?, msg: CharSequence?) {
    ToastUtils.show(msg)
}

fun showToast(msg: CharSequence?) {
    ToastUtils.show(msg)
}
