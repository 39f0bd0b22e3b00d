/*
 * A text view styled in code, with 15sp dark text on white, 16dp padding and full width, that
 * shows a reason's reasonDetail.
 */
package com.bralevex.library.order.report.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.bralevex.library.order.report.entity.ReportReasonItemBean

/**
 * One selectable report reason.
 */
class ReportReasonItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        setTextColor(Color.parseColor("#222222"))
        setBackgroundColor(Color.WHITE)
        val pad = (16 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        // The width fills the parent and the height wraps the text.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun initData(data: ReportReasonItemBean?) {
        // A null bean or null detail clears the text, so a reused view never shows an earlier
        // reason.
        text = data?.reasonDetail ?: ""
    }
}
