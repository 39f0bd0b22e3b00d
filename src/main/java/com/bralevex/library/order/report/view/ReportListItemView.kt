/*
 * A vertical LinearLayout that builds its four text lines in code and fills them from any Adapter.
 * initData may be called again and again, since it only resets the text.
 */
package com.bralevex.library.order.report.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import com.bralevex.library.order.report.entity.Adapter

/**
 * One trip report row: report/order number, order time, start and end address.
 */
class ReportListItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Each line call adds its TextView at once, so the declaration order of these fields is the
     * order on screen.
     */
    private val noText = line(16f, "#222222")
    private val timeText = line(13f, "#999999")
    private val startText = line(14f, "#222222")
    private val endText = line(14f, "#222222")

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.WHITE)
        // 16dp of padding in pixels, e.g. 48px at density 3.
        val pad = (16 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    private fun line(size: Float, color: String) = TextView(context).also {
        it.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
        it.setTextColor(Color.parseColor(color))
        addView(it)
    }

    fun initData(data: Adapter?) {
        noText.text = data?.no ?: ""
        timeText.text = data?.orderTime ?: ""
        // A null address still shows the start label, with nothing after it.
        startText.text = "起点：${data?.startAddress ?: ""}"
        endText.text = "终点：${data?.endAddress ?: ""}"
    }
}
