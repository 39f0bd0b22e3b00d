/*
 * A FrameLayout that draws its children inside a rounded rectangle and keeps its parent from
 * taking over touch moves. The corner radius is computed once at construction. The clip path is
 * rebuilt on every draw pass from the current measured size.
 */
package com.bralevex.library.activity.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.bralevex.library.DisplayUtils

class RoundedFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val cornerRadius = DisplayUtils.dp2px(this, 4f)

    override fun dispatchDraw(canvas: Canvas) {
        // A fresh Path on each pass picks up any size change since the last layout, because
        // nothing is cached between draws.
        val path = Path()
        // Clips every child to a rounded rectangle of this view's measured size, with corners of 4
        // dp from cornerRadius.
        path.addRoundRect(RectF(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat()), cornerRadius, cornerRadius, Path.Direction.CW)
        // The clip must be set before super.dispatchDraw; otherwise children draw unclipped and
        // their square corners show.
        canvas.clipPath(path)
        super.dispatchDraw(canvas)

    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && ev.action == MotionEvent.ACTION_MOVE) {
            // On each move event the parent is told not to intercept, so a scrolling ancestor
            // cannot take over a drag that began inside this view.
            parent.requestDisallowInterceptTouchEvent(true)
        }
        return super.dispatchTouchEvent(ev)
    }
}
