/*
 * Adds a gap above each RecyclerView row and paints a rectangle into each gap with a transparent
 * paint. getItemOffsets stores the spacing that onDraw later reads, so until offsets have been
 * computed once, onDraw draws zero-height rectangles.
 */
package com.dorrenor.ordermodule.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bralevex.library.DensityUtil

class SectionDividerDecoration : RecyclerView.ItemDecoration() {
    private var spacing: Float? = null;
    private val dividerPaint = Paint()

    init {
        dividerPaint.isAntiAlias = true
        dividerPaint.color = Color.TRANSPARENT;
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Recomputed on every call from the parent's context. The first row gets the larger
        // DensityUtil.dp2px(…, 10f) offset instead, and every other row uses this float truncated
        // to Int.
        spacing = DensityUtil.dp2pxFloat(parent.context, 5f)
        val position = parent.getChildAdapterPosition(view)
        if (position == 0) {
            outRect.top = DensityUtil.dp2px(parent.context, 10f)
        } else {
            outRect.top = spacing!!.toInt()
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val childCount = parent.childCount;
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            c.drawRect(child.left.toFloat(), (child.top.toFloat() - (spacing ?: 0f)), parent.width.toFloat(), child.top.toFloat(), dividerPaint)
        }
    }
}
