/*
 * Sets a click listener that passes the clicked view to block.
 */
package com.bralevex.library

import android.view.View

/**
 * Binds the block to the view's clicks; the block gets the clicked view.
 */
fun View.bindOnClickEvent(block: (View) -> Unit) {
    setOnClickListener { block(it) }
}
