/*
 * Draws a horizontal progress bar as two rounded lines: a thinner grey track and a gradient-filled
 * fill over it. Height comes from the progress_height attribute (4 dp by default), and the track
 * is half that thick. setProgress clamps the value into realProgress and recomputes the line ends
 * through initProgress and setCurrentProgress. onLayout caches width and paddings and reruns the
 * same path with the stored realProgress, so coordinates set before the first layout are replaced
 * once the real width is known. onDraw only paints the precomputed coordinates.
 */
package com.bralevex.library.activity.view.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.bralevex.library.DisplayUtils
import com.bralevex.library.activity.R

class TargetProgressBar : View {


    private var currentProgress = 0f
    private var mPaddingLeft: Int = 0
    private var mPaddingRight: Int = 0
    private var mWidth = 0
    private var maxProgress = 0
    private var progressBarBgEndX = 0f
    private var progressBarBgEndY = 0f
    private var progressBarBgStartX = 0f
    private var progressBarBgStartY = 0f
    private var progressBgHeight = 0f
    private var progressEndX = 0f
    private var progressEndY = 0f
    private var progressHeight = 0f
    private var progressStartX = 0f
    private var progressStartY = 0f
    private var realProgress = 0f
    private var mProgress: Float = -1.0f
    private var progressBgColor = DisplayUtils.getColor(this,R.color.gary)
    private var progressBgPaint = Paint()
    private var progressPaint = Paint()
    var progressEnable : Boolean = true



    private fun drawProgress(canvas: Canvas?) {
        canvas?.drawLine(progressStartX, progressStartY, progressEndX, progressEndY, progressPaint)
    }

    private fun drawProgressBarBackground(canvas: Canvas?) {
        canvas?.drawLine(
            progressBarBgStartX,
            progressBarBgStartY,
            progressBarBgEndX,
            progressBarBgEndY,
            progressBgPaint
        )
    }

    private fun getRawHeight(): Float {
        return progressHeight
    }

    /**
     * Clamps into [0,1] and also stores the result in realProgress, which onLayout reuses; for
     * example 1.4 becomes 1 and -0.2 becomes 0.
     */
    private fun getRealProgress(progress: Float): Float {
        realProgress = progress
        if (progress > 1) {
            realProgress = 1f
        }
        if (progress < 0) {
            realProgress = 0f
        }
        return realProgress
    }

    private fun initAttributeSet(context: Context, attributeSet: AttributeSet?) {
        val obtainStyledAttributes =
            context.obtainStyledAttributes(attributeSet, R.styleable.TargetProgressBar)

        progressHeight = obtainStyledAttributes.getDimension(
            R.styleable.TargetProgressBar_progress_height,
            DisplayUtils.dpToPx(this,4f)
        )
        // The track is half as thick as the fill, so the fill overhangs it by a quarter of
        // progressHeight on each side.
        progressBgHeight = progressHeight / 2
        obtainStyledAttributes.recycle()
    }

    private fun initPaint() {

        progressBgPaint.apply {
            color = progressBgColor
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.FILL
            strokeJoin = Paint.Join.ROUND
            strokeWidth = progressBgHeight
            isAntiAlias = true
            isDither = true
        }

        progressPaint.apply {
            style = Paint.Style.FILL
            strokeJoin = Paint.Join.ROUND
            strokeWidth = progressHeight
            isAntiAlias = true
            isDither = true
        }
    }

    private fun initProgress(progress: Float) {
        // With zero progress, setCurrentProgress zeroes all fill coordinates; a BUTT cap keeps
        // that zero-length line from drawing a round dot.
        progressPaint.strokeCap = if (progress > 0) Paint.Cap.ROUND else Paint.Cap.BUTT
        setCurrentProgress()
        // The gradient runs along x from the fill's start to its end, so it must be built after
        // setCurrentProgress. progressEnable is read only here, so changing it shows after the
        // next setProgress or layout.
        progressPaint.shader = LinearGradient(
            progressStartX,
            progressBgHeight,
            progressEndX,
            progressBgHeight,
            DisplayUtils.getColor(this,if (!progressEnable) R.color.color_999999 else R.color.text_normal_blue) ,
            DisplayUtils.getColor(this,if (!progressEnable) R.color.text_selected_unable_gary else R.color.text_selected_blue),
            Shader.TileMode.CLAMP
        )
        invalidate()
    }

    private fun setCurrentProgress() {
        // With width 200 and paddings of 10 and 10, maxProgress is 180; a realProgress of 0.5
        // gives 90 + 10 = 100, and the clamp keeps the end inside [10, 190].
        currentProgress = maxProgress * realProgress + paddingLeft
        if (currentProgress < mPaddingLeft)
            currentProgress = mPaddingLeft.toFloat()
        else if (currentProgress > (mWidth - mPaddingRight))
            currentProgress = mWidth.toFloat() - mPaddingRight

        // Both lines share one centre line at y = progressBgHeight / 2 + diff; with progressHeight
        // 4 px that is 1 + 1 = 2 px, the middle of a 4 px view.
        val diff = (progressHeight - progressBgHeight) / 2
        progressBarBgStartX =
            mPaddingLeft + progressBgHeight / 2
        progressBarBgStartY = diff + progressBgHeight / 2
        progressBarBgEndX =
            mWidth.toFloat() - mPaddingRight - progressBgHeight / 2
        progressBarBgEndY = diff + progressBgHeight / 2
        if (realProgress == 0f){
            progressStartX = 0f
            progressEndX = 0f
            progressStartY = 0f
            progressEndY = 0f
        }else {
            // The track starts half its thickness past the left padding and the fill a full track
            // thickness past it. Since each round cap reaches back by half its own line's
            // thickness, both visible left edges land exactly on mPaddingLeft.
            progressStartX =
                mPaddingLeft + progressBgHeight
            progressEndX = currentProgress
            progressStartY = progressBgHeight / 2 + diff
            progressEndY = progressBgHeight / 2 + diff
        }
    }


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    constructor(context: Context, attr: AttributeSet?, defStyle: Int) : super(context, attr, defStyle) {
        setBackgroundColor(DisplayUtils.getColor(this,android.R.color.transparent))
        initAttributeSet(context, attr)
        initPaint()
    }


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        drawProgressBarBackground(canvas)
        drawProgress(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        mPaddingLeft = paddingLeft
        mPaddingRight = paddingRight
        mWidth = width
        maxProgress = mWidth - mPaddingLeft - mPaddingRight
        initProgress(realProgress)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec = heightMeasureSpec
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // Exact heights are kept; otherwise, apart from the parent-height case, the view is fixed
        // to progressHeight so it wraps the fill line.
        heightMeasureSpec = if (heightMode == MeasureSpec.EXACTLY) {
            MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY)
        } else if (heightMode == MeasureSpec.AT_MOST && parent is ViewGroup && heightSize == ViewGroup.LayoutParams.MATCH_PARENT) {
            val parent = parent
            MeasureSpec.makeMeasureSpec(
                (parent as ViewGroup).measuredHeight,
                MeasureSpec.AT_MOST
            )
        } else {
            MeasureSpec.makeMeasureSpec(getRawHeight().toInt(), MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setProgress(progress: Float) {
        // mProgress starts at -1, so the first call with any value in range always draws;
        // repeating the same raw value skips the work.
        if (mProgress != progress) {
            initProgress(getRealProgress(progress))
            mProgress = progress
        }
    }

}
