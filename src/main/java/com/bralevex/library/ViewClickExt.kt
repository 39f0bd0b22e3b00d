/*
 * Sets a click listener that hands block the receiver, typed as T.
 */
package com.bralevex.library

import android.view.View

/**
 * Sets a click listener that runs the block with the clicked view.
 */
inline fun <T : View> T.click(crossinline block: (T) -> Unit) {
    setOnClickListener { block(this) }
}
