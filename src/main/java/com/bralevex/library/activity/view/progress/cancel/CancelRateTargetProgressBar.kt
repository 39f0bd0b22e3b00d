/*
 * Draws a horizontal threshold track: a gradient bar, a tick at each inner threshold, rate labels
 * under the bar, and an indicator bitmap over the segment that holds the current rate. Callers
 * chain setLeftRightMargin, setProgressEnable and setCancelRateArray, then call
 * setCurrentCancelRate. That last call fixes the track width, builds the gradient and label color,
 * and invalidates. Every draw splits mProgressWith by integer division into size-1 equal segments.
 * drawRate computes mPrevRate, mNextRate and mScaleCount, and drawProgress reads them afterwards,
 * so that order in onDraw matters.
 */
package com.bralevex.library.activity.view.progress.cancel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.bralevex.library.dp2px
import com.bralevex.library.getResColor
import com.bralevex.library.getScreenWidth
import com.bralevex.library.sp2px
import com.bralevex.library.activity.R
import java.text.DecimalFormat

class CancelRateTargetProgressBar : View {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // initPaint runs only in this constructor; the other two reach it by delegation.
        setBackgroundColor(getResColor(android.R.color.transparent))
        initPaint()
    }
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)


    /**
     * Screen width by default. setCurrentCancelRate replaces it once with screen width minus
     * mLeftRightMargin, guarded by mIsInitProgressWith, so a margin set after that first call has
     * no effect.
     */
    private var mProgressWith: Int = getScreenWidth()
    private var mIsInitProgressWith = false
    private var mProgressHeight: Float = dp2px(4.0f)


    private val mProgressBgPaint: Paint
    private var mLeftRightMargin: Float = 0f


    private val mScaleStrokeWith: Float = dp2px(2.0f)
    private val mRateTextMarginTop: Float = dp2px(5.0f)
    private val mScaleStrokeHeight: Float = dp2px(10.0f)

    /**
     * Used as the indicator bitmap's side length, not as a drawing radius.
     */
    private val mRadius: Float = dp2px(8.0f)

    private val mScaleStrokePaint: Paint
    private val mRatePaint: Paint
    private var mPrevRate: Float = 0f
    /**
     * Zero means "not found yet"; drawRate searches only while it is zero, and
     * setCurrentCancelRate resets it.
     */
    private var mNextRate: Float = 0f
    private var mCurrentCancelRate: Float = 0f
    private val mCancelRatePaint: Paint
    /**
     * Index of the segment whose lower threshold is at or below the current rate and whose upper
     * threshold is above it.
     */
    private var mScaleCount = 0

    /**
     * Thresholds starting at 0. They need at least two entries, because size-1 is an integer
     * divisor in every draw.
     */
    private var mCancelRateArray: ArrayList<Float> = arrayListOf()

    // 进度条 目标达成是否可用
    private var mProgressEnable: Boolean = true

    /**
     * Formats 12.5 as "12.50" and 0.5 as ".50".
     */
    private val mDf: DecimalFormat = DecimalFormat("#.00")

    init {
        mProgressBgPaint = Paint()
        mScaleStrokePaint = Paint()
        mRatePaint = Paint()
        mCancelRatePaint = Paint()
    }

    private fun initPaint() {
        mProgressBgPaint.strokeCap = Paint.Cap.ROUND
        mProgressBgPaint.style = Paint.Style.FILL
        mProgressBgPaint.strokeJoin = Paint.Join.ROUND
        mProgressBgPaint.strokeWidth = mProgressHeight
        mProgressBgPaint.isAntiAlias = true
        mProgressBgPaint.isDither = true

        mScaleStrokePaint.style = Paint.Style.FILL
        mScaleStrokePaint.strokeJoin = Paint.Join.BEVEL
        mScaleStrokePaint.isAntiAlias = true
        mScaleStrokePaint.isDither = true

        mRatePaint.isAntiAlias = true
        mRatePaint.isDither = true
        mRatePaint.textSize = sp2px(12.0f)

    }


    /**
     * Labels are drawn before the indicator because drawRate sets mScaleCount for drawProgress.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        drawProgressBarBackground(canvas)
        drawRate(canvas)
        drawScale(canvas)
        drawProgress(canvas)
    }

    private fun drawProgress(canvas: Canvas?) {
        // A rate of exactly 0 shows no indicator, so the wrapping view passes 0.01 to show it in
        // the first segment.
        if (mCurrentCancelRate != 0f) {
            val progress = mScaleCount
            val space = mProgressWith / (mCancelRateArray.size - 1)
            val scaleWith = space.toFloat()
            var left = scaleWith * progress.toFloat()
            left += scaleWith.div(2f)

            // 10dp - 4dp - (8dp-4dp)/2 = 4dp, so the 8dp bitmap spans 4dp to 12dp and centers on
            // the track line at 8dp.
            val top = mScaleStrokeHeight - mProgressHeight -
                    ((mRadius - mProgressHeight) / 2)

            val radius = mRadius
            left -= radius / 2.0f

            val circleBitMap =
                if (!mProgressEnable) R.drawable.ic_progress_unable_indicator else R.drawable.ic_progress_indicator
            // The bitmap is decoded and scaled again on every draw.
            val bitmap = getBitmap(circleBitMap, radius.toInt(), radius.toInt())
            canvas?.drawBitmap(bitmap, left, top, mCancelRatePaint)

        }
    }

    private fun drawScale(canvas: Canvas?) {
        val space = mProgressWith / (mCancelRateArray.size - 1)
        // Only inner boundaries get ticks; the first and last are skipped.
        for (i in 1 until mCancelRateArray.size - 1) {
            mScaleStrokePaint.strokeWidth = mScaleStrokeWith
            mScaleStrokePaint.color = getResColor(R.color.white)
            canvas?.drawLine(
                space.times(i).toFloat(), 0f,
                space.times(i).toFloat(), dp2px(10f), mScaleStrokePaint
            )

            // A thinner colored line over the wider white one leaves a white edge on each side.
            mScaleStrokePaint.strokeWidth = mScaleStrokeWith.div(2)
            val color =
                if (!mProgressEnable) R.color.text_selected_unable_gary else R.color.text_selected_blue
            mScaleStrokePaint.color = getResColor(color)
            canvas?.drawLine(
                space.times(i).toFloat(), 0f,
                space.times(i).toFloat(), dp2px(10f), mScaleStrokePaint
            )
        }
    }

    private fun drawRate(canvas: Canvas?) {
        val fontMetrics = mRatePaint.fontMetrics
        val distance = fontMetrics.bottom - fontMetrics.descent + fontMetrics.ascent - fontMetrics.top
        val space = mProgressWith / (mCancelRateArray.size - 1)
        for (index in 0 until mCancelRateArray.size) {
            val cancelRate = mCancelRateArray[index]
            // Example with [0,5,10,101] and current 7: index 0 sets prev 0, but 5 is not above 7.
            // Index 1 sets prev 5, and 10 > 7 sets mNextRate 10 and mScaleCount 1; the search then
            // stops.
            if (mNextRate == 0f) {
                if (mCurrentCancelRate >= cancelRate) {
                    mPrevRate = cancelRate
                }
                if (index + 1 <= mCancelRateArray.size - 1) {
                    val tempNextRate = mCancelRateArray[index + 1]
                    if (mCurrentCancelRate < tempNextRate) {
                        mNextRate = tempNextRate
                        mScaleCount = index
                    }
                }
            }
            // 绘制文字
            mRatePaint.textAlign = if (index == 0) Paint.Align.LEFT else Paint.Align.CENTER
            val x = index * space.toFloat()
            val y = height.toFloat() - distance
            // The last threshold gets no label.
            if (index == mCancelRateArray.size - 1) { // 最后一位置
            } else {
                canvas?.drawText(
                    if (index == 0) {
                        "0"
                    } else {
                        mDf.format(cancelRate) + "%"
                    },
                    x,
                    y,
                    mRatePaint
                )
            }
        }
    }

    /**
     * Canvas 加载 Bitmap
     */
    private fun getBitmap(stepBgRes: Int, newWidth: Int, newHeight: Int): Bitmap {
        var bitmap = BitmapFactory.decodeResource(resources, stepBgRes)
        val width = bitmap.width
        val bitmapHeight = bitmap.height

        // 设置想要的大小
        // 计算缩放
        val matrix = Matrix()
        val heightScale = newHeight.toFloat() / bitmapHeight
        val scaleWidth = newWidth.toFloat() / width
        // Independent x and y factors stretch the drawable to exactly newWidth by newHeight.
        matrix.postScale(scaleWidth, heightScale)
        // 生成新图片
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, bitmapHeight, matrix, true)
        return bitmap
    }

    private fun drawProgressBarBackground(canvas: Canvas?) {
        // The caps are round, so the line is inset by half its thickness at both ends to stay in
        // bounds; y = 10 - 4 + 2 = 8dp.
        val left = mProgressHeight / 2
        val y = mScaleStrokeHeight - mProgressHeight + left
        canvas?.drawLine(left, y, mProgressWith - left, y, mProgressBgPaint)
    }

    /**
     * An EXACTLY height spec is kept. When the parent-based branch is not taken, the height is
     * fixed at tick height + label margin + one text line.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(heightMeasureSpec)
        val width: Int
        if (widthMode == MeasureSpec.EXACTLY) {
            width = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY)
        } else width =
            if (widthMode == MeasureSpec.AT_MOST && parent is ViewGroup && widthSize == ViewGroup.LayoutParams.MATCH_PARENT
            ) {
                MeasureSpec.makeMeasureSpec((parent as ViewGroup).measuredHeight, MeasureSpec.AT_MOST)
            } else {
                val fontMetrics = mRatePaint.fontMetrics
                val distance =
                    fontMetrics.bottom - fontMetrics.top
                MeasureSpec.makeMeasureSpec(
                    (mScaleStrokeHeight + mRateTextMarginTop + distance).toInt(),
                    MeasureSpec.EXACTLY
                )
            }

        super.onMeasure(widthMeasureSpec, width)
    }


    fun setLeftRightMargin(leftRightMargin: Float): CancelRateTargetProgressBar {
        this.mLeftRightMargin = leftRightMargin
        return this
    }

    fun setCancelRateArray(array: ArrayList<Float>): CancelRateTargetProgressBar {
        mCancelRateArray = array
        return this
    }


    /**
     * Colors depend on mProgressEnable, so setProgressEnable must come before this call for the
     * gradient and labels to follow it.
     */
    fun setCurrentCancelRate(rate: Float) {
        mNextRate = 0f
        mCurrentCancelRate = rate
        if (!mIsInitProgressWith) {
            mProgressWith = (getScreenWidth() - mLeftRightMargin).toInt()
            mIsInitProgressWith = true
        }
        val secondColor = getResColor(if (!mProgressEnable) R.color.color_999999 else R.color.text_selected_blue)
        val firstColor = getResColor(if (!mProgressEnable) R.color.text_selected_unable_gary else R.color.red)
        val progressShader =
            LinearGradient(0f, mProgressHeight, mProgressWith + 0f, mProgressHeight, secondColor, firstColor, Shader.TileMode.CLAMP)
        mProgressBgPaint.shader = progressShader
        mRatePaint.color = getResColor(if (!mProgressEnable) R.color.color_999999 else R.color.text_selected_blue)
        invalidate()
    }


    /**
     * Ticks and the indicator read this flag at draw time, but the gradient and label colors
     * change only on the next setCurrentCancelRate.
     */
    fun setProgressEnable(progressEnable: Boolean): CancelRateTargetProgressBar {
        this.mProgressEnable = progressEnable
        return this
    }
}
