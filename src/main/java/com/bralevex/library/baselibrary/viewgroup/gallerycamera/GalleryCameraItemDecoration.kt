/*
 * Spaces a grid of gallery cells so the gaps between columns are equal, and pushes every row after
 * the first down by the same gap.
 */
package com.bralevex.library.baselibrary.viewgroup.gallerycamera

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bralevex.library.DensityUtil

class GalleryCameraItemDecoration(
    private val imgSpaceWidth: Float,
    private val delSpaceWidth: Float,
    private val spanCount: Int,
) : RecyclerView.ItemDecoration() {

    private var mDividerHeight = 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The gap is imgSpaceWidth minus delSpaceWidth, converted from dp. With 3 columns and a
        // 30px gap, the columns get left/right offsets of 0/20, 10/10 and 20/0, so each inner gap
        // is 30.
        mDividerHeight = DensityUtil.dp2px(parent.context, imgSpaceWidth - delSpaceWidth)
        val position = parent.getChildLayoutPosition(view)
        val column = position % spanCount
        outRect.left = mDividerHeight * column / spanCount
        outRect.right = mDividerHeight - (column + 1) * mDividerHeight / spanCount
        if (position >= spanCount) outRect.top = mDividerHeight
    }
}
