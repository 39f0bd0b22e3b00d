package com.bralevex.library

import android.view.View

/**
 * Runs [action] when the view is clicked.
 */
fun View.setOnClickAction(action: () -> Unit) = ViewClickHelper.setOnClickAction(this, action)
