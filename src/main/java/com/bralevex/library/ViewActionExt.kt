/*
 * Adds click-listener and error-toast extensions on View and Context.
 */
package com.bralevex.library

import android.content.Context
import android.view.View
import com.dorrenor.widget.toast.ToastUtil

/**
 * Sets a click listener that runs the block with the clicked view.
 */
fun View.setClickListener(block: (View) -> Unit) {
    // Passes the view the listener was set on to block.
    ViewClickHelper.setOnClick(this) { block(this) }
}

/**
 * Shows an error message as a toast.
 */
fun Context.showError(msg: CharSequence?) {
    ToastUtil.showError(this, msg)
}

/**
 * Sets a click listener that drops a second click within half a second.
 */
fun View.setSafeClickListener(block: (View) -> Unit) {
    // last belongs to this listener only and starts at 0, so the first click always runs.
    var last = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        // For example, after a click that ran at time T, a click at T+300 ms is dropped and one at
        // T+600 ms runs.
        if (now - last >= 500L) {
            last = now
            block(it)
        }
    }
}
