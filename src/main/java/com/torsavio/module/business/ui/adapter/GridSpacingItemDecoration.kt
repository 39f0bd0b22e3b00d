/*
 * Spaces grid items by splitting a dp gap into per-column left and right offsets, plus a top gap
 * on every row but the first.
 */
package com.torsavio.module.business.ui.adapter

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bralevex.library.DensityUtil

/**
 * 网格列表 分割线
 */
class GridSpacingItemDecoration(private var spacing: Float, private var spanCount: Int) :
  RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
      outRect: Rect,
      view: View,
      parent: RecyclerView,
      state: RecyclerView.State
    ) {
        val adapter = parent.adapter
        if (adapter == null) {
            super.getItemOffsets(outRect, view, parent, state)
            return
        }

        val space = DensityUtil.dp2px(view.context, spacing).toInt()
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        // With space 30px and spanCount 3, columns 0, 1 and 2 get left/right offsets of 0/20,
        // 10/10 and 20/0, so each item gives up 20px and adjacent items sit 30px apart.
        outRect.left = column * space / spanCount
        outRect.right = space - (column + 1) * space / spanCount
        if (position >= spanCount) {
            outRect.top = space
        }
    }
}
