/*
 * Extends ViewPager so that touch handling and view removal do not throw out to the caller. An
 * IllegalArgumentException from intercepting or handling a touch is logged through UmengUtil, and
 * the event is then reported as not consumed. Any exception from removeView is logged, tagged with
 * the view's string form.
 */
package com.torsavio.module.business.ui.activity.main

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.bralevex.library.baselibrary.utils.UmengUtil

class MainViewPager : ViewPager {
    private val context: Context

    constructor(context: Context) : this(context, null)

    constructor(mContext: Context, attrs: AttributeSet?) : super(mContext, attrs) {
        this.context = mContext
    }


    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        try {
            return super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            UmengUtil.generateCustomLog(e, "ViewPaper IllegalArgumentException")
        }

        // Reached only after a caught exception; false means the pager neither intercepts nor
        // consumes this event.
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        try {
            return super.onTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            UmengUtil.generateCustomLog(e, "ViewPaper IllegalArgumentException")
        }
        return false
    }


    override fun removeView(view: View?) {
        try {
            super.removeView(view)
        } catch (e: Exception) {
            // A null view gets a fixed tag so the log entry still has a label.
            val uuid = view?.toString() ?: "==MainViewPager=="
            UmengUtil.generateCustomLog(e, uuid)
        }
    }
}
