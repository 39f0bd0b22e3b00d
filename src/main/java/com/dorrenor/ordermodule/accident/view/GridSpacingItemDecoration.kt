/*
 * Adds even gaps between the cells of a grid RecyclerView by splitting the spacing across each
 * row's columns. It can also add extra space below the final row, but only when the adapter is a
 * BaseQuickAdapter.
 */
package com.dorrenor.ordermodule.accident.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Grid Item之间的间隔
 */
class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean,
    private val lastRowBottomSpace: Int = 0
) : RecyclerView.ItemDecoration() {

    // 计算最后一行要添加的额外底部空间
    private fun getLastRowBottomOffset(parent: RecyclerView, position: Int): Int {
        if (lastRowBottomSpace == 0) return 0

        val adapter = parent.adapter
        // Any other adapter type gets no extra last-row space.
        if (adapter !is BaseQuickAdapter<*, *>) return 0

        val lastPosition = adapter.itemCount - 1
        // Start index of the last row. With spanCount 3 and 10 items this is 9, so only position 9
        // qualifies; with 9 items it is 6, covering positions 6 to 8.
        val lastRowStartPosition = (lastPosition / spanCount) * spanCount

        return if (position >= lastRowStartPosition) {
            lastRowBottomSpace
        } else 0
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount

        if (includeEdge) {
            // 设置基础边距
            outRect.left = spacing - column * spacing / spanCount
            // With spacing 12 and spanCount 3, columns get left/right of 12/4, 8/8 and 4/12. Each
            // column loses 16 and every inner gap totals 12.
            outRect.right = (column + 1) * spacing / spanCount

            if (position < spanCount) {
                outRect.top = spacing
            }

            // 添加底部间距（最后一行需要额外添加）
            outRect.bottom = spacing + getLastRowBottomOffset(parent, position)
        } else {
            // 设置基础边距
            outRect.left = column * spacing / spanCount
            // With spacing 12 and spanCount 3, columns get left/right of 0/8, 4/4 and 8/0. The
            // outer edges stay flush and each inner gap is 12.
            outRect.right = spacing - (column + 1) * spacing / spanCount

            if (position >= spanCount) {
                outRect.top = spacing
            }

            // 最后一行底部添加额外间距
            outRect.bottom = getLastRowBottomOffset(parent, position)
        }
    }
}
