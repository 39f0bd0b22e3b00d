package com.bralevex.library.activity.view.progress.cancel

import android.view.View
import com.bralevex.library.DensityUtil

// Pixel sizes for the views drawn in this package, as fractional pixels.

/** dp of this view's display in pixels. */
internal fun View.dp2px(dpValue: Float): Float = DensityUtil.dp2pxFloat(context, dpValue)

/** sp of this view's display in pixels. */
internal fun View.sp2px(spValue: Float): Float = DensityUtil.spToPx(context, spValue)
