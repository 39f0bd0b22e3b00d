/*
 * A ScrollView that keeps a maximum height value, read from the maxHeight attribute when it is
 * built and exposed through getMaxHeight. Whenever the size changes and the first child is a
 * TextView, that value is replaced by the height of five of that TextView's lines.
 */
package com.dorrenor.widget.scroll

import android.content.Context
import android.text.TextPaint
import android.util.AttributeSet
import android.widget.ScrollView
import android.widget.TextView
import com.dorrenor.widget.R
import com.bralevex.library.DisplayUtils

class MaxHeightScrollScrollView : ScrollView {

    private var maxHeight: Int = -1

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollScrollView)
        // getLayoutDimension accepts a dimension or a match_parent/wrap_content keyword, and keeps
        // the current -1 when the attribute is absent.
        maxHeight = typedArray.getLayoutDimension(R.styleable.MaxHeightScrollScrollView_maxHeight, maxHeight)
        typedArray.recycle()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (childCount > 0) {
            val view = getChildAt(0)
            if (view is TextView) {
                val lineCount = view.lineCount
                val textPaint = TextPaint()
                // The line height comes from a new paint fixed at 14sp, not from the TextView's
                // own paint.
                textPaint.textSize = DisplayUtils.spToPx(this, 14f)
                val fontMetrics = textPaint.fontMetrics
                // Ascent is negative, so descent minus ascent is the full glyph height, rounded up
                // to whole pixels.
                val lineHeight = Math.ceil((fontMetrics.descent - fontMetrics.ascent).toDouble()).toFloat()
                val contentHeight = view.measuredHeight.toFloat()
                // Height of one line including its share of the extra spacing, times five lines
                val paddingHeight = (contentHeight - lineHeight * lineCount) / lineCount + lineHeight
                // For example, 3 lines, a measured height of 66 and a line height of 19 give (66 -
                // 57) / 3 + 19 = 22, so maxHeight becomes 110.
                maxHeight = (paddingHeight * 5).toInt()
            }
        }
    }

    fun getMaxHeight(): Int {
        return maxHeight
    }

}
