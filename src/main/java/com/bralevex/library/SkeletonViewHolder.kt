package com.bralevex.library

import androidx.recyclerview.widget.RecyclerView

import com.faltenreich.skeletonlayout.SkeletonLayout

/**
 * RecyclerView holder that accepts only a SkeletonLayout as its item view.
 */
class SkeletonViewHolder(itemView: SkeletonLayout) : RecyclerView.ViewHolder(itemView)
