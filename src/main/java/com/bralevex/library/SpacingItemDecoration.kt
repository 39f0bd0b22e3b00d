/*
 * Adds equal gaps around the items of a vertical list.
 */
package com.bralevex.library

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even spacing around the cards of a vertical list: spacingDp between rows and at the sides.
 */
class SpacingItemDecoration(private val spacingDp: Float = 10f) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // spacingDp is converted to pixels on every call, using the item view's context.
        val space = DensityUtil.dp2px(view.context, spacingDp)
        outRect.left = space
        outRect.right = space
        // Only the first item gets a top gap. The others rely on the bottom gap of the row above,
        // so rows are one space apart, not two.
        outRect.top = if (parent.getChildAdapterPosition(view) == 0) space else 0
        outRect.bottom = space
    }
}
