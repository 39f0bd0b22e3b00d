package com.bralevex.library

import android.view.View
import androidx.core.content.ContextCompat

/** A colour resource of this view's theme. */
fun View.getResColor(colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

/** Width of the screen in pixels. */
fun View.getScreenWidth(): Int = resources.displayMetrics.widthPixels
