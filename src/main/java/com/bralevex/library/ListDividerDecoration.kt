/*
 * Reserves dividerHeight pixels below every row but the last, then paints a rectangle into that
 * gap between the list's side paddings.
 */
package com.bralevex.library

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A thin divider line under every row of a vertical list except the last.
 */
class ListDividerDecoration(
    private val dividerHeight: Int = 1,
    color: Int = 0xFFEEEEEE.toInt()
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // With 5 items, positions 0–3 get the gap and 4 gets none; a view without a position (-1,
        // e.g. while being removed) also gets none.
        outRect.bottom = if (position in 0 until count - 1) dividerHeight else 0
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val count = parent.adapter?.itemCount ?: 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            // Same rule as getItemOffsets, so lines are drawn only where a gap was reserved.
            if (position < 0 || position >= count - 1) continue
            // Starts at the child's bottom edge, inside the space getItemOffsets reserved.
            val top = child.bottom.toFloat()
            c.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), top + dividerHeight, paint)
        }
    }
}
