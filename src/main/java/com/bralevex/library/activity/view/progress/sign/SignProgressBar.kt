/*
 * Draws a thin horizontal progress bar as two round-capped lines: a gray background track and a
 * gradient-filled segment on top of it. The clamped fraction is stored by setRealProgress.
 * setCurrentProgress then turns that fraction into line endpoints and calls initProgressPrepare,
 * which builds the gradient from those endpoints and invalidates. The two draw methods only replay
 * the stored coordinates, so setRealProgress must run before setCurrentProgress for a new value to
 * show.
 */
package com.bralevex.library.activity.view.progress.sign

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import com.bralevex.library.DisplayUtils
import com.bralevex.library.activity.R
import com.bralevex.library.activity.view.progress.base.BaseProgressBar

class SignProgressBar : BaseProgressBar {

    /**
     * The view's raw height is the 4dp bar height converted to pixels.
     */
    override fun viewRawHeight() = mProgressHeight.toInt()

    private var mProgressStartX = 0f
    private var mProgressStartY = 0f
    private var mProgressEndX = 0f
    private var mProgressEndY = 0f
    private var mCurrentProgress = 0f
    private var mProgressBarBgStartX = 0f
    private var mProgressBarBgStartY = 0f
    private var mProgressBarBgEndX = 0f
    private var mProgressBarBgEndY = 0f
    /**
     * The stroke is half this height and both lines sit at y = height / 2, so the bar is
     * vertically centred in the view.
     */
    internal val mProgressHeight = DisplayUtils.dp2px(this, 4f)
    private val mProgressBarBgPaint by lazy {
        Paint()
            .apply {
                color = DisplayUtils.getColor(this@SignProgressBar, R.color.gary)
                strokeCap = Paint.Cap.ROUND
                style= Paint.Style.FILL
                strokeJoin=Paint.Join.ROUND
                // A round cap reaches strokeWidth / 2, which is height / 4, past each endpoint.
                // For that reason the background endpoints are inset by height / 4, which keeps
                // the caps inside the track.
                strokeWidth=mProgressHeight/2
                isAntiAlias = true
                isDither = true
            }
    }

    /**
     * No color is set here; the visible color comes only from the gradient shader assigned in
     * initProgressPrepare.
     */
    private val mProgressBarPaint by lazy {
        Paint()
            .apply {
                strokeCap = Paint.Cap.ROUND
                style = Paint.Style.FILL
                strokeJoin = Paint.Join.ROUND
                strokeWidth = mProgressHeight / 2
                isAntiAlias = true
                isDither = true
            }
    }

    constructor(context: Context):super(context)

    constructor(context: Context, attrs: AttributeSet?):super(context,attrs)

    override fun drawProgress(canvas: Canvas) {
        canvas.drawLine(
            mProgressStartX,
            mProgressStartY,
            mProgressEndX,
            mProgressEndY,
            mProgressBarPaint
        )
    }

    override fun drawProgressBarBackground(canvas: Canvas) {
        canvas.drawLine(
            mProgressBarBgStartX,
            mProgressBarBgStartY,
            mProgressBarBgEndX,
            mProgressBarBgEndY,
            mProgressBarBgPaint
        )
    }

    /**
     * Clamps to the range 0..1: 1.3 becomes 1 and -0.2 becomes 0.
     */
    override fun setRealProgress(progress: Float): Float {
        if (progress < 0) {
            mCurrentProgress = 0.toFloat()
        } else if (progress > 1) {
            mCurrentProgress = 1.toFloat()
        } else {
            mCurrentProgress = progress
        }
        return mCurrentProgress
    }

    override fun initProgressPrepare(progress: Float) {
        // At zero progress the segment has zero length, and BUTT caps keep it from drawing a round
        // dot.
        mProgressBarPaint.strokeCap = if (progress > 0) Paint.Cap.ROUND else Paint.Cap.BUTT
        // The gradient runs exactly from the segment's start to its end, so the full color range
        // is always visible whatever the progress. The enabled and disabled states pick different
        // color pairs.
        mProgressBarPaint.shader =
            LinearGradient(
                mProgressStartX,
                mProgressStartY,
                mProgressEndX,
                mProgressEndY,
                DisplayUtils.getColor(this, if (progressBarIsEnable()) R.color.color_FFE5A8 else R.color.color_999999),
                DisplayUtils.getColor(this, if (progressBarIsEnable()) R.color.color_FCA33E else R.color.text_selected_unable_gary),
                Shader.TileMode.CLAMP
            )
        invalidate()
    }

    override fun setCurrentProgress(progress: Float) {
        mProgressBarBgStartX = getProgressBarPaddingLeft() + mProgressHeight / 4
        mProgressBarBgStartY = (mProgressHeight / 2)
        mProgressBarBgEndX = (getProgressBarRealWidth() - mProgressHeight / 4)
        mProgressBarBgEndY = mProgressBarBgStartY
        // Uses the clamped mCurrentProgress, not the parameter; the parameter only chooses the
        // branch below.
        val realProgressBarWidth = mCurrentProgress * getProgressBarRealWidth()
        mProgressStartY = (mProgressBarBgStartY)
        mProgressEndY = (mProgressBarBgEndY )
        if(progress>0){
            // Example: padding 0, height 8px, real width 200px, progress 0.5 gives start 4 and end
            // 4 + 100 - 4 = 100.
            mProgressStartX=(getProgressBarPaddingLeft() + mProgressHeight / 2)
            mProgressEndX=(mProgressStartX + realProgressBarWidth - mProgressHeight / 2)
        }else{
            mProgressStartX=(getProgressBarPaddingLeft().toFloat())
            mProgressEndX=(mProgressStartX)
        }
        // Must run last, because the shader reads the endpoints computed above.
        initProgressPrepare(progress)

    }
}
