/*
 * Abstract base view that calls the subclass's initView during construction and, on each size
 * change, stores the width, height and their halves as floats for subclasses to draw with.
 */
package com.dorrenor.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

abstract class BaseSubView @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(mContext, attrs, defStyleAttr) {

    val TAG: String = this.javaClass.simpleName
    internal var mWidth = 0f
    internal var mHeight = 0f
    var centerX = 0f
    var centerY = 0f

    init {
        initView(mContext, attrs)
    }

    /**
     * Called from the base constructor, before the subclass's own initialisers run.
     */
    protected abstract fun initView(context: Context, attrs: AttributeSet?)

    /**
     * Example: a 200 by 120 pixel size gives mWidth 200, mHeight 120, centerX 100 and centerY 60.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = w.toFloat()
        mHeight = h.toFloat()
        centerX = mWidth / 2
        centerY = mHeight / 2
    }

}
