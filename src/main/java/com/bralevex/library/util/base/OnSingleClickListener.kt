/*
 * Base class for click handlers that should fire at most once per interval. Subclasses put their
 * work in onSingleClick.
 */
package com.bralevex.library.util.base

import android.view.View

/**
 * A click listener that drops repeated clicks within [interval] ms.
 */
abstract class OnSingleClickListener(private val interval: Long = 500L) : View.OnClickListener {
    /**
     * Starts at 0, so the first click always passes.
     */
    private var lastClick = 0L

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // The window counts from the last accepted click only. With 500 ms, clicks at 0, 300 and
        // 600 ms fire at 0 and 600, because the ignored click at 300 does not extend the window.
        if (now - lastClick >= interval) {
            lastClick = now
            onSingleClick(v)
        }
    }

    abstract fun onSingleClick(v: View)
}
