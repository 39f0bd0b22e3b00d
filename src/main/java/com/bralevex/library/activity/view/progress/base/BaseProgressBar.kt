/*
 * Abstract base for horizontal progress bars that handles measuring, layout bookkeeping and the
 * draw order, leaving geometry and painting to subclasses. onLayout caches paddings and width and
 * asks the subclass to recompute positions. setProgress passes a changed value through
 * setRealProgress and then setCurrentProgress. onDraw calls background, progress and extra drawing
 * in that order.
 */
package com.bralevex.library.activity.view.progress.base

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import com.bralevex.library.DisplayUtils

abstract class BaseProgressBar : View {

    private var mPaddingLeft = 0

    private var mPaddingRight = 0

    private var mProgressMaxWidth = 0

    private var mWidth = 0

    private var mProgress = -1.0f

    private var mProgressEnable = true

    open fun initProgressPrepare(progress: Float) {}

    open fun initAttributeSet(context: Context, attributeSet: AttributeSet?) {}

    open fun drawExtents(canvas: Canvas) {}

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    /**
     * initAttributeSet runs from here, inside the base constructor, before a subclass's own
     * property initializers have run.
     */
    constructor(context: Context, attr: AttributeSet?, defStyle: Int) : super(context, attr, defStyle) {
        init(context, attr)
    }

    private fun init(context: Context, attributeSet: AttributeSet?) {
        setBackgroundColor(DisplayUtils.getColor(this,android.R.color.transparent))
        initAttributeSet(context, attributeSet)
    }

    @CallSuper
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.let {
            drawProgressBarBackground(it)
            drawProgress(it)
            drawExtents(it)
        }
    }

    @CallSuper
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        mPaddingLeft = paddingLeft
        mPaddingRight = paddingRight
        mWidth = width
        mProgressMaxWidth = mWidth - mPaddingLeft - mPaddingRight
        // This passes the last raw value given to setProgress, -1 before any call, rather than the
        // value setRealProgress returned, so setCurrentProgress has to handle out-of-range input.
        setCurrentProgress(mProgress)
    }

    @CallSuper
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The view is measured again below with the adjusted height spec, and that second
        // measurement is the one that stands.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val measureSpec = if (heightMode == MeasureSpec.EXACTLY) {
            MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY)
        } else if (heightMode == MeasureSpec.AT_MOST
                && parent is ViewGroup
                && heightSize == ViewGroup.LayoutParams.MATCH_PARENT) {
            MeasureSpec.makeMeasureSpec((parent as ViewGroup).measuredHeight, MeasureSpec.AT_MOST)
        } else {
            // Without an exact or parent-derived height, the view is fixed to the subclass's
            // viewRawHeight.
            MeasureSpec.makeMeasureSpec(viewRawHeight(), MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, measureSpec)
    }

    abstract fun setRealProgress(progress: Float): Float

    abstract fun setCurrentProgress(progress: Float)

    abstract fun drawProgressBarBackground(canvas: Canvas)

    abstract fun drawProgress(canvas: Canvas)

    abstract fun viewRawHeight(): Int

    /**
     * Returns the width inside the paddings, while getProgressBarMaxWidth returns the full view
     * width; both are 0 until the first layout.
     */
    fun getProgressBarRealWidth(): Int {
        return mProgressMaxWidth
    }

    fun getProgressBarMaxWidth(): Int {
        return mWidth
    }

    fun getProgressBarPaddingLeft(): Int {
        return mPaddingLeft
    }

    fun getProgressBarPaddingRight(): Int {
        return mPaddingRight
    }

    fun progressBarIsEnable(): Boolean {
        return mProgressEnable
    }

    /**
     * Only stores the flag; nothing here redraws, so the change shows on the next layout or
     * progress change.
     */
    fun setProgressBarIsEnable(enable: Boolean) {
        mProgressEnable = enable
    }


    fun setProgress(progress: Float) {
        if (mProgress != progress) {
            setCurrentProgress(setRealProgress(progress))
            mProgress = progress
        }
    }
}
