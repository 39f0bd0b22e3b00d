/*
 * Builds a SpannableStringBuilder by appending segments and attaching each span to the most recent
 * one, so every setter must follow the append it styles. create() returns the live builder that
 * later calls keep changing, not a snapshot.
 */
package com.bralevex.library.util.span

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan

/**
 * Builds styled text segment by segment: each setter styles the segment appended just before it,
 * and create() returns the whole text.
 */
class SpanUtils(private val context: Context?) {

    private val builder = SpannableStringBuilder()
    /**
     * Start offset of the latest appended segment; each append moves it to the builder's length
     * before that append.
     */
    private var segmentStart = 0

    fun append(text: CharSequence?): SpanUtils {
        segmentStart = builder.length
        builder.append(text ?: "")
        return this
    }

    fun setForegroundColor(color: Int): SpanUtils = applySpan(ForegroundColorSpan(color))

    /**
     * [size] is in dp when [isDp] is true, otherwise in px.
     */
    fun setFontSize(size: Int, isDp: Boolean = false): SpanUtils = applySpan(AbsoluteSizeSpan(size, isDp))

    fun setClickSpan(clickSpan: ClickableSpan): SpanUtils = applySpan(clickSpan)

    fun create(): SpannableStringBuilder = builder

    private fun applySpan(span: Any): SpanUtils {
        // An empty last segment, or a setter called before any append, attaches nothing. Example:
        // append("ab") then append("cd") sets the start to 2, so a colour covers offsets 2 to 4.
        if (builder.length > segmentStart) {
            // Exclusive on both ends, so text appended after this segment does not take on its
            // style.
            builder.setSpan(span, segmentStart, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return this
    }
}
