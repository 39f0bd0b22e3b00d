/*
 * Puts emoji text into a TextView, with an optional size in sp.
 */
package com.dorrenor.emoji

import android.content.Context
import android.util.TypedValue
import android.widget.TextView

object EmojiUtils {
    /**
     * Shows content in textView; emoji characters are drawn by the system font. sizeSp > 0 sets
     * the text size, 0 keeps the view's own size.
     */
    @JvmStatic
    fun displayEmoji(context: Context, textView: TextView, content: CharSequence?, sizeSp: Int) {
        // A zero or negative sizeSp leaves the view's current text size unchanged.
        if (sizeSp > 0) textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp.toFloat())
        textView.text = content ?: ""
    }
}
