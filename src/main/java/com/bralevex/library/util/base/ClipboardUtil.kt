/*
 * Puts plain text on the system clipboard under the label "content".
 */
package com.bralevex.library.util.base

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * Puts plain text on the system clipboard.
 */
object ClipboardUtil {
    fun setContent(context: Context, content: String?) {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        // Null content is stored as an empty string, and nothing happens when the clipboard
        // service is unavailable.
        manager?.setPrimaryClip(ClipData.newPlainText("content", content ?: ""))
    }
}
