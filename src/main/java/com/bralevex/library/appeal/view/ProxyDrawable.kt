/*
 * Finds the selected children of tabStrip on every draw and reads their positions then, so the
 * indicator follows the strip's layout without extra bookkeeping. setShapeDrawable loads the shape
 * and asks for a redraw. The padding setters do not, so a padding change shows only on the next
 * draw.
 */
package com.bralevex.library.appeal.view

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.widget.LinearLayout
import androidx.core.content.ContextCompat

/**
 * Background of a TabLayout's tab strip: draws the indicator shape under the selected tab,
 * inset by the paddings, indicatorHeight pixels high at the bottom.
 */
class ProxyDrawable(private val tabStrip: LinearLayout, private val indicatorHeight: Int) : Drawable() {

    private var shape: Drawable? = null
    private var paddingLeft = 0
    private var paddingRight = 0
    private var paddingTop = 0

    fun setShapeDrawable(resId: Int) {
        shape = ContextCompat.getDrawable(tabStrip.context, resId)
        invalidateSelf()
    }

    fun setIndicatorPaddingLeft(padding: Int) {
        paddingLeft = padding
    }

    fun setIndicatorPaddingRight(padding: Int) {
        paddingRight = padding
    }

    fun setIndicatorPaddingTop(padding: Int) {
        paddingTop = padding
    }

    override fun draw(canvas: Canvas) {
        // Nothing is drawn until setShapeDrawable has loaded a shape.
        val drawable = shape ?: return
        for (i in 0 until tabStrip.childCount) {
            val tab = tabStrip.getChildAt(i)
            // The loop does not stop at the first selected tab, so every selected child gets its
            // own indicator.
            if (!tab.isSelected) continue
            val bottom = tabStrip.height
            // paddingTop lifts the indicator off the bottom edge, and coerceAtLeast keeps top from
            // going negative; e.g. height 40, indicatorHeight 6 and paddingTop 10 give top 24 and
            // bottom 30.
            val top = (bottom - indicatorHeight - paddingTop).coerceAtLeast(0)
            drawable.setBounds(tab.left + paddingLeft, top, tab.right - paddingRight, top + indicatorHeight)
            drawable.draw(canvas)
        }
    }

    override fun setAlpha(alpha: Int) {
        shape?.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        shape?.colorFilter = colorFilter
    }

    /**
     * Always reported as translucent, whatever the loaded shape is.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
