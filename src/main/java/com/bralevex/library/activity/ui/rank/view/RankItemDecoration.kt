/*
 * Separates rank rows by reserving one pixel above every row but the first and filling that gap
 * with a light grey line.
 */
package com.bralevex.library.activity.ui.rank.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A 1px line between the rank rows.
 */
class RankItemDecoration : RecyclerView.ItemDecoration() {
    /**
     * The colour is parsed once and the paint is reused on every draw.
     */
    private val paint = Paint().apply { color = Color.parseColor("#EEEEEE") }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) outRect.top = 1
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Drawing starts at the second visible child and fills the 1-pixel band just above its top
        // edge.
        for (i in 1 until parent.childCount) {
            val child = parent.getChildAt(i)
            c.drawRect(child.left.toFloat(), (child.top - 1).toFloat(), child.right.toFloat(), child.top.toFloat(), paint)
        }
    }
}
