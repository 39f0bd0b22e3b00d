/*
 * Copies text to the system clipboard through the application context, so no screen is needed to
 * call it.
 */
package com.bralevex.library

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.bralevex.library.baselibrary.base.BaseApplication

/**
 * Puts plain text on the system clipboard.
 */
object ClipboardUtils {
    fun copy(text: CharSequence?) {
        val manager = BaseApplication.appContext.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        // Null text becomes an empty clip; without a clipboard service nothing is copied.
        manager?.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
    }
}
