/*
 * Sets only the top offset, 10dp converted to pixels by screen density, e.g. 30px at density 3;
 * the other sides are left untouched.
 */
package com.bralevex.library.order.report.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A 10dp gap above every report row.
 */
class ReportListItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = (10 * view.resources.displayMetrics.density).toInt()
    }
}
