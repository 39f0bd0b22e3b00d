/*
 * Lets a caller make this RelativeLayout claim every touch gesture for itself, so its children
 * stop getting events. With the flag off, interception falls back to the RelativeLayout default.
 */
package com.dorrenor.widget.viewgroup

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout

/**
 * RelativeLayout that can take all touch events away from its children.
 */
class InterceptRelativeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) :
    RelativeLayout(context, attrs, defStyleAttr) {

    private var intercept: Boolean = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Returning true at any action, including down, keeps the whole gesture here.
        if (intercept) return true
        return super.onInterceptTouchEvent(ev)
    }

    fun setIntercept(intercept: Boolean) {
        this.intercept = intercept
    }
}
