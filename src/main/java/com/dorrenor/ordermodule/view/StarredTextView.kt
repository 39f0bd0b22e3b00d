/*
 * TextView that can put an asterisk coloured with R.color.color_FF3B30 in front of its text.
 * plainText keeps the text without the star, and each setText or setShowStar call rebuilds the
 * displayed text from it, so toggling never stacks stars.
 */
package com.dorrenor.ordermodule.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.dorrenor.ordermodule.R

class StarredTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var showStar: Boolean = false
    private var plainText: CharSequence = ""

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.StarredTextView, defStyleAttr, 0)
        showStar = typedArray.getBoolean(R.styleable.StarredTextView_showStar, false)
        typedArray.recycle()
        // Property initialisers run after the TextView constructor, which may already have set
        // text through setText. plainText's initialiser then resets it to empty, so the text is
        // read back from the view here.
        plainText = text ?: ""
        applyStyledText()
    }

    private fun applyStyledText() {
        if (showStar && plainText.isNotEmpty()) {
            // For plainText "Total" this yields "*Total", with the span covering index 0 only.
            // Empty text gets no star even when showStar is true.
            val source = SpannableString("*$plainText")
            source.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_FF3B30)),
                    0,
                    1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            super.setText(source, BufferType.SPANNABLE)
        } else {
            super.setText(plainText, BufferType.NORMAL)
        }
    }

    fun setShowStar(show: Boolean) {
        if (showStar != show) {
            showStar = show
            applyStyledText()
        }
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        plainText = text ?: ""
        applyStyledText()
    }
}
